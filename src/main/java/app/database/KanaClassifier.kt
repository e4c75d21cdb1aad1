package app.database

import com.calderix.japaneseguru.classes.ApplicationController
import kana.KanaConverter
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Tells kana from kanji and holds the kana tables the study screens draw on: the syllables, their
 * stroke counts, the example words of kanas.txt and the radicals the radical search offers.
 */
object KanaClassifier {

    private const val HIRAGANA_BASE =
        "あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをん"
    private const val HIRAGANA_VOICED = "がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ"
    private const val SMALL_KANA = "ぁぃぅぇぉっゃゅょゎゕゖァィゥェォッャュョヮヵヶㇰㇱㇲㇳㇴㇵㇶㇷㇸㇹㇺㇻㇼㇽㇾㇿ"
    private const val YOON_STARTS = "きぎしじちにひびぴみり"
    private val hiraganaStrokeCounts: List<Int> = listOf(
        3, 2, 2, 2, 3, 3, 4, 1, 3, 2, 3, 1, 2, 3, 1, 4, 2, 1, 1, 2, 4, 3, 2, 2, 1,
        3, 1, 4, 1, 4, 3, 2, 3, 2, 3, 3, 2, 2, 2, 2, 1, 2, 1, 2, 3, 1
    )
    private val katakanaStrokeCounts: List<Int> = listOf(
        2, 2, 3, 3, 3, 2, 3, 2, 3, 2, 3, 3, 2, 2, 2, 3, 3, 3, 3, 2, 2, 2, 2, 4, 1,
        2, 2, 1, 1, 4, 2, 3, 2, 2, 3, 2, 2, 3, 2, 2, 2, 1, 3, 2, 3, 2
    )

    /** The basic hiragana and katakana, one character each. */
    @JvmField
    val kanaList: List<String> =
        (HIRAGANA_BASE + KanaConverter.hiraganaToKatakana(HIRAGANA_BASE)).map { it.toString() }

    /** Every syllable in both scripts: plain, voiced and contracted (two characters). */
    @JvmField
    val kanaSyllables: List<String> = buildList {
        val single = HIRAGANA_BASE + HIRAGANA_VOICED
        for (c in single) add(c.toString())
        for (c in YOON_STARTS) for (small in "ゃゅょ") add("$c$small")
        val hiragana = toList()
        for (syllable in hiragana) add(KanaConverter.hiraganaToKatakana(syllable))
    }

    /** Hiragana characters, kept out of the daily word pool. */
    @JvmField
    val excludedKanaSet: Set<String> =
        (HIRAGANA_BASE + HIRAGANA_VOICED + "ぁぃぅぇぉっゃゅょゎ").map { it.toString() }.toSet()

    /** Katakana characters and marks, kept out of the daily word pool. */
    @JvmField
    val excludedKanaList: List<String> =
        (KanaConverter.hiraganaToKatakana(HIRAGANA_BASE + HIRAGANA_VOICED + "ぁぃぅぇぉっゃゅょゎ") + "ヴー・")
            .map { it.toString() }

    /** Stroke count of each kana; voiced kana add two strokes, half-voiced ones a circle. */
    @JvmField
    val kanaValueMap: Map<Char, Int> = buildMap {
        HIRAGANA_BASE.forEachIndexed { index, c ->
            put(c, hiraganaStrokeCounts[index])
            put(KanaConverter.hiraganaToKatakana(c.toString())[0], katakanaStrokeCounts[index])
        }
        for (c in HIRAGANA_VOICED) {
            val plain = c - if (c in "ぱぴぷぺぽ") 2 else 1
            val extra = if (c in "ぱぴぷぺぽ") 1 else 2
            put(c, (get(plain) ?: 0) + extra)
            val katakana = KanaConverter.hiraganaToKatakana(c.toString())[0]
            val katakanaPlain = KanaConverter.hiraganaToKatakana(plain.toString())[0]
            put(katakana, (get(katakanaPlain) ?: 0) + extra)
        }
        for (small in "ぁぃぅぇぉっゃゅょゎ") {
            val large = small + 1
            put(small, get(large) ?: 0)
            put(KanaConverter.hiraganaToKatakana(small.toString())[0],
                get(KanaConverter.hiraganaToKatakana(large.toString())[0]) ?: 0)
        }
        put('ヴ', (get('ウ') ?: 0) + 2)
        put('ー', 1)
    }

    fun getKanaMap(): Map<Char, Int> = kanaValueMap

    /** Example words of the hiragana rows of kanas.txt. */
    @JvmStatic
    val hiraganaWords: List<String> by lazy { exampleWords().filter { isHiraganaWord(it) } }

    /** Example words of the katakana rows of kanas.txt. */
    @JvmStatic
    val katakanaWords: List<String> by lazy { exampleWords().filter { isKatakanaWord(it) } }

    /** The Kangxi radicals and the shapes they take inside a character. */
    @JvmField
    val radicals: List<String> = (
            "一丨丶丿乙亅二亠人儿入八冂冖冫几凵刀力勹匕匚匸十卜卩厂厶又" +
                    "口囗土士夂夊夕大女子宀寸小尢尸屮山巛工己巾干幺广廴廾弋弓彐彡彳" +
                    "心戈戶手支攴文斗斤方无日曰月木欠止歹殳毋比毛氏气水火爪父爻爿片牙牛犬" +
                    "玄玉瓜瓦甘生用田疋疒癶白皮皿目矛矢石示禸禾穴立" +
                    "竹米糸缶网羊羽老而耒耳聿肉臣自至臼舌舛舟艮色艸虍虫血行衣襾" +
                    "見角言谷豆豕豸貝赤走足身車辛辰辵邑酉釆里" +
                    "金長門阜隶隹雨靑非面革韋韭音頁風飛食首香" +
                    "馬骨高髟鬥鬯鬲鬼魚鳥鹵鹿麥麻黃黍黑黹黽鼎鼓鼠鼻齊齒龍龜龠" +
                    "亻𠆢冫刂⺌⺍忄扌氵犭艹⻌辶阝⻏⻖礻衤⺮罒⺲耂灬爫王月⺼尚⺧𠂉戸青斉歯竜亀黄黒"
            ).codePoints().toArray().map { String(Character.toChars(it)) }.distinct()

    @JvmStatic
    fun isKana(c: Char): Boolean = KanaConverter.isKanaChar(c)

    @JvmStatic
    fun isKana(text: String): Boolean = text.isNotEmpty() && text.all { KanaConverter.isKanaChar(it) }

    @JvmStatic
    fun isKanaOnly(text: String): Boolean = isKana(text)

    @JvmStatic
    fun isKatakana(text: String): Boolean =
        text.isNotEmpty() && text.all { KanaConverter.isKatakanaChar(it) }

    @JvmStatic
    fun containsKana(text: String): Boolean = text.any { KanaConverter.isKanaChar(it) }

    @JvmStatic
    fun containsKanji(text: String): Boolean = text.any { KanaConverter.isKanjiChar(it) }

    /** Kana, the prolonged-sound mark and white space carry no kanji to look up. */
    @JvmStatic
    fun isSkippable(c: Char): Boolean = KanaConverter.isKanaChar(c) || c.isWhitespace()

    @JvmStatic
    fun isSmallKana(c: Char): Boolean = c in SMALL_KANA

    /** True when the kana carries a voicing mark (dakuten or handakuten). */
    @JvmStatic
    fun hasVoicing(symbol: String): Boolean = symbol.any { it in voicedKana }

    private val voicedKana: String = HIRAGANA_VOICED + KanaConverter.hiraganaToKatakana(HIRAGANA_VOICED) + "ゔヴ"

    private fun isHiraganaWord(word: String): Boolean =
        word.isNotEmpty() && word.all { KanaConverter.isHiraganaChar(it) }

    private fun isKatakanaWord(word: String): Boolean =
        word.isNotEmpty() && word.all { KanaConverter.isKatakanaChar(it) }

    private fun exampleWords(): List<String> {
        val words = ArrayList<String>()
        ApplicationController.instance.assets.open("kanas.txt").use { stream ->
            BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).forEachLine { line ->
                val parts = line.split(";")
                if (parts.size == 7 && parts[5].trim().isNotEmpty()) words.add(parts[5].trim())
            }
        }
        return words
    }
}

/** A kana character, which its study id marks with a trailing "$". */
fun needsSuffix(c: Char): Boolean = KanaClassifier.isKana(c)
