/*
 * Converts Japanese text between hiragana, katakana and Hepburn romaji, and sorts characters by
 * Unicode block. Kana-to-romaji works on hiragana only: each katakana character is first shifted
 * to its hiragana twin and looked up in DIGRAPHS (two kana) before MONOGRAPHS (one), while its
 * katakana origin still decides capitals. Romaji-to-kana goes the other way through
 * ROMAJI_TO_KANA, which is built from those same two tables plus alternate spellings, so an edit
 * to either table changes both directions. The constructor's script is read only by matches; every
 * other member behaves the same on any instance.
 */
package kana

import java.util.Locale

/**
 * Converts between hiragana, katakana and Hepburn romaji, and tells the scripts apart.
 *
 * [script] names the characters [matches] accepts: [HIRAGANA], [KATAKANA], [KANJI] or [KANA]
 * (hiragana and katakana together).
 */
class KanaConverter(private val script: Int) {

    /** True when [text] is not empty and every character belongs to [script]. */
    fun matches(text: String): Boolean {
        // An empty text never matches, whatever the script.
        if (text.isEmpty()) return false
        return text.all {
            // Any script value other than HIRAGANA, KATAKANA or KANJI accepts hiragana and
            // katakana together, just as KANA does.
            when (script) {
                HIRAGANA -> isHiraganaChar(it)
                KATAKANA -> isKatakanaChar(it)
                KANJI -> isKanjiChar(it)
                else -> isKanaChar(it)
            }
        }
    }

    fun isHiragana(text: String): Boolean = text.isNotEmpty() && text.all { isHiraganaChar(it) }

    fun isKatakana(text: String): Boolean = text.isNotEmpty() && text.all { isKatakanaChar(it) }

    /** Katakana becomes hiragana and romaji is spelled in hiragana; anything else is kept. */
    fun toHiragana(text: String): String = katakanaToHiragana(romajiToHiragana(text))

    /**
     * Hepburn romaji of the kana in [text]; other characters are kept. With [upcaseKatakana], what
     * was written in katakana comes out in capitals.
     */
    fun toRomaji(text: String, upcaseKatakana: Boolean): String = kanaToRomaji(text, upcaseKatakana)

    /**
     * Same result as toRomaji with capitals off; the next three members pass the flag straight
     * through.
     */
    fun convert(text: String): String = kanaToRomaji(text, false)

    fun convert(text: String, upcaseKatakana: Boolean): String = kanaToRomaji(text, upcaseKatakana)

    fun romanize(text: String, upcaseKatakana: Boolean): String = kanaToRomaji(text, upcaseKatakana)

    fun getRomanji_hepburn(text: String, upcaseKatakana: Boolean): String =
        kanaToRomaji(text, upcaseKatakana)

    companion object {
        const val HIRAGANA = 1
        const val KATAKANA = 2
        const val KANJI = 3
        const val KANA = 4

        // This is the katakana long vowel mark, U+30FC; accepting it here lets a hiragana word
        // written with it still count as hiragana, and it also lies in the katakana range.
        private const val PROLONGED_SOUND = 'ー'

        @JvmStatic
        fun isHiraganaChar(c: Char): Boolean = c in '\u3041'..'\u309f' || c == PROLONGED_SOUND

        // The first range is the katakana block, which also holds ー and the middle dot ・; the
        // second is the small katakana extension.
        @JvmStatic
        fun isKatakanaChar(c: Char): Boolean = c in '\u30a0'..'\u30ff' || c in '\u31f0'..'\u31ff'

        @JvmStatic
        fun isKanaChar(c: Char): Boolean = isHiraganaChar(c) || isKatakanaChar(c)

        // Every surrogate passes, so each half of a character outside the basic plane counts as
        // kanji; 々, 〆 and 〇 lie outside the ideograph ranges and are listed one by one.
        @JvmStatic
        fun isKanjiChar(c: Char): Boolean =
            c in '\u4e00'..'\u9fff' || c in '\u3400'..'\u4dbf' || c in '\uf900'..'\ufaff' ||
                    c == '々' || c == '〆' || c == '〇' || Character.isSurrogate(c)

        // Any ASCII character passes, spaces and control characters included, along with macron
        // vowels and curly quotes.
        @JvmStatic
        fun isRomajiChar(c: Char): Boolean =
            c in '\u0000'..'\u007f' || c in "āīūēōĀĪŪĒŌ‘’“”"

        /** True when [text] is not empty and holds only Latin letters, digits and punctuation. */
        @JvmStatic
        fun isRomaji(text: String): Boolean = text.isNotEmpty() && text.all { isRomajiChar(it) }

        @JvmStatic
        fun toRomaji(text: String): String = kanaToRomaji(text, false)

        /** Hiragana and romaji spelled in katakana; anything else is kept. */
        @JvmStatic
        fun toKatakana(text: String): String = hiraganaToKatakana(romajiToHiragana(text))

        @JvmStatic
        fun katakanaToHiragana(text: String): String {
            val sb = StringBuilder(text.length)
            for (c in text) {
                // Only ァ (U+30A1) to ヶ (U+30F6) move down by 0x60 to ぁ to ゖ, so カ (U+30AB) becomes
                // か (U+304B); ー and the small katakana extension are kept.
                sb.append(if (c in '\u30a1'..'\u30f6') c - 0x60 else c)
            }
            return sb.toString()
        }

        @JvmStatic
        fun hiraganaToKatakana(text: String): String {
            val sb = StringBuilder(text.length)
            for (c in text) {
                // The exact inverse of katakanaToHiragana: ぁ to ゖ move up by 0x60, and marks
                // outside that range pass through.
                sb.append(if (c in '\u3041'..'\u3096') c + 0x60 else c)
            }
            return sb.toString()
        }

        // Small kana read as their full vowel or syllable, and the last row turns Japanese
        // punctuation into spaced ASCII.
        private val MONOGRAPHS: Map<Char, String> = mapOf(
            'あ' to "a", 'い' to "i", 'う' to "u", 'え' to "e", 'お' to "o",
            'か' to "ka", 'き' to "ki", 'く' to "ku", 'け' to "ke", 'こ' to "ko",
            'が' to "ga", 'ぎ' to "gi", 'ぐ' to "gu", 'げ' to "ge", 'ご' to "go",
            'さ' to "sa", 'し' to "shi", 'す' to "su", 'せ' to "se", 'そ' to "so",
            'ざ' to "za", 'じ' to "ji", 'ず' to "zu", 'ぜ' to "ze", 'ぞ' to "zo",
            'た' to "ta", 'ち' to "chi", 'つ' to "tsu", 'て' to "te", 'と' to "to",
            'だ' to "da", 'ぢ' to "ji", 'づ' to "zu", 'で' to "de", 'ど' to "do",
            'な' to "na", 'に' to "ni", 'ぬ' to "nu", 'ね' to "ne", 'の' to "no",
            'は' to "ha", 'ひ' to "hi", 'ふ' to "fu", 'へ' to "he", 'ほ' to "ho",
            'ば' to "ba", 'び' to "bi", 'ぶ' to "bu", 'べ' to "be", 'ぼ' to "bo",
            'ぱ' to "pa", 'ぴ' to "pi", 'ぷ' to "pu", 'ぺ' to "pe", 'ぽ' to "po",
            'ま' to "ma", 'み' to "mi", 'む' to "mu", 'め' to "me", 'も' to "mo",
            'や' to "ya", 'ゆ' to "yu", 'よ' to "yo",
            'ら' to "ra", 'り' to "ri", 'る' to "ru", 'れ' to "re", 'ろ' to "ro",
            'わ' to "wa", 'ゐ' to "i", 'ゑ' to "e", 'を' to "o", 'ん' to "n",
            'ゔ' to "vu",
            'ぁ' to "a", 'ぃ' to "i", 'ぅ' to "u", 'ぇ' to "e", 'ぉ' to "o",
            'ゃ' to "ya", 'ゅ' to "yu", 'ょ' to "yo", 'ゎ' to "wa", 'ゕ' to "ka", 'ゖ' to "ke",
            '・' to " ", '、' to ", ", '。' to ". ", '「' to "\"", '」' to "\""
        )

        // Each yoon start joins ゃ, ゅ and ょ, so き with "ky" gives きゃ as "kya" and し with "sh" gives
        // しゃ as "sha"; the puts below add loanword sounds.
        private val DIGRAPHS: Map<String, String> = buildMap {
            val yoon = mapOf(
                'き' to "ky", 'ぎ' to "gy", 'し' to "sh", 'じ' to "j", 'ち' to "ch", 'ぢ' to "j",
                'に' to "ny", 'ひ' to "hy", 'び' to "by", 'ぴ' to "py", 'み' to "my", 'り' to "ry"
            )
            for ((kana, start) in yoon) {
                put("${kana}ゃ", start + "a")
                put("${kana}ゅ", start + "u")
                put("${kana}ょ", start + "o")
            }
            put("しぇ", "she"); put("じぇ", "je"); put("ちぇ", "che")
            put("ふぁ", "fa"); put("ふぃ", "fi"); put("ふぇ", "fe"); put("ふぉ", "fo"); put("ふゅ", "fyu")
            put("てぃ", "ti"); put("でぃ", "di"); put("とぅ", "tu"); put("どぅ", "du"); put("でゅ", "dyu")
            put("うぃ", "wi"); put("うぇ", "we"); put("うぉ", "wo"); put("いぇ", "ye")
            put("ゔぁ", "va"); put("ゔぃ", "vi"); put("ゔぇ", "ve"); put("ゔぉ", "vo")
            put("つぁ", "tsa"); put("つぃ", "tsi"); put("つぇ", "tse"); put("つぉ", "tso")
        }

        private fun kanaToRomaji(text: String, upcaseKatakana: Boolean): String {
            val sb = StringBuilder()
            var i = 0
            // Set by a small っ and used up by the next syllable, whose first consonant it doubles.
            var doubleNext = false
            while (i < text.length) {
                val original = text[i]
                val fromKatakana = isKatakanaChar(original)
                val c = katakanaToHiragana(original.toString())[0]
                // ッ shifts to っ too, so both scripts set the flag; a っ at the very end writes
                // nothing.
                if (c == 'っ') {
                    doubleNext = true
                    i++
                    continue
                }
                if (c == PROLONGED_SOUND) {
                    // The long mark repeats the last vowel already written, keeping its case: ラーメン
                    // gives "ra", then "a" for ー, then "men", so "raamen". With no earlier vowel
                    // the mark is dropped.
                    val vowel = sb.lastOrNull { it.lowercaseChar() in "aiueo" }
                    if (vowel != null) sb.append(vowel)
                    i++
                    continue
                }
                var romaji: String? = null
                var length = 1
                if (i + 1 < text.length) {
                    val next = katakanaToHiragana(text[i + 1].toString())[0]
                    // Two-kana sounds are tried first, so キャ reads "kya" rather than "ki" plus
                    // "ya".
                    romaji = DIGRAPHS["$c$next"]
                    if (romaji != null) length = 2
                }
                if (romaji == null) romaji = MONOGRAPHS[c]
                // Kanji and other unknown characters are copied unchanged and cancel a pending っ.
                if (romaji == null) {
                    doubleNext = false
                    sb.append(original)
                    i++
                    continue
                }
                if (c == 'ん' && i + 1 < text.length) {
                    val next = MONOGRAPHS[katakanaToHiragana(text[i + 1].toString())[0]]
                    // ん before a vowel or y sound becomes "n'", so きんえん gives "kin'en" rather than
                    // "kinen".
                    if (next != null && next.isNotEmpty() && next[0] in "aiueoy") romaji = "n'"
                }
                if (doubleNext) {
                    doubleNext = false
                    // The syllable's first letter is doubled, but "ch" takes a "t": まっちゃ gives
                    // "matcha" and がっこう "gakkou". Before a vowel or n nothing is added, though the
                    // flag is still cleared.
                    if (romaji[0] !in "aiueon") sb.append((if (romaji.startsWith("ch")) 't' else romaji[0]).let {
                        if (fromKatakana && upcaseKatakana) it.uppercaseChar() else it
                    })
                }
                sb.append(if (fromKatakana && upcaseKatakana) romaji.uppercase(Locale.ROOT) else romaji)
                i += length
            }
            return sb.toString()
        }

        // Filled in table order with putIfAbsent, so the first kana met for a romaji wins ("ji"
        // gives じ, not ぢ); the plain puts after it overwrite, so "ti" and "tu" give ち and つ
        // instead of てぃ and とぅ.
        private val ROMAJI_TO_KANA: Map<String, String> = HashMap<String, String>().apply {
            for ((kana, romaji) in MONOGRAPHS) {
                if (romaji.all { it in 'a'..'z' } && kana !in "ぁぃぅぇぉゃゅょゎゕゖゐゑ") putIfAbsent(romaji, kana.toString())
            }
            for ((kana, romaji) in DIGRAPHS) putIfAbsent(romaji, kana)
            put("n", "ん"); put("nn", "ん"); put("n'", "ん"); put("wo", "を")
            put("si", "し"); put("ti", "ち"); put("tu", "つ"); put("hu", "ふ"); put("zi", "じ")
            put("sya", "しゃ"); put("syu", "しゅ"); put("syo", "しょ")
            put("tya", "ちゃ"); put("tyu", "ちゅ"); put("tyo", "ちょ")
            put("zya", "じゃ"); put("zyu", "じゅ"); put("zyo", "じょ")
            put("jya", "じゃ"); put("jyu", "じゅ"); put("jyo", "じょ")
            put("xa", "ぁ"); put("xi", "ぃ"); put("xu", "ぅ"); put("xe", "ぇ"); put("xo", "ぉ")
            put("xtsu", "っ"); put("xya", "ゃ"); put("xyu", "ゅ"); put("xyo", "ょ")
            put("-", "ー")
        }

        // Macron vowels are spelled out before matching, so "Tōkyō" reads as "Toukyou" and gives
        // とうきょう.
        private val LONG_VOWELS = mapOf('ā' to "aa", 'ī' to "ii", 'ū' to "uu", 'ē' to "ee", 'ō' to "ou")

        private fun romajiToHiragana(text: String): String {
            val source = StringBuilder()
            for (c in text) source.append(LONG_VOWELS[c.lowercaseChar()] ?: c.toString())
            val input = source.toString()
            // Matching uses this lower-case copy, while unmatched characters are copied from input
            // and keep their case.
            val lower = input.lowercase(Locale.ROOT)
            val sb = StringBuilder()
            var i = 0
            while (i < lower.length) {
                val c = lower[i]
                if (c !in 'a'..'z' && c != '-' && c != '\'') {
                    sb.append(input[i])
                    i++
                    continue
                }
                // A doubled consonant other than n writes っ and leaves the second letter to start
                // the syllable: "gakkou" gives が, っ, こ, う.
                if (c in "bcdfghjklmpqrstvwxyz" && c != 'n' && i + 1 < lower.length && lower[i + 1] == c) {
                    sb.append('っ')
                    i++
                    continue
                }
                // "tch" is the doubled form of "ch", so "matcha" gives ま, っ, ちゃ.
                if (c == 't' && lower.startsWith("tch", i)) {
                    sb.append('っ')
                    i++
                    continue
                }
                if (c == 'n') {
                    val next = lower.getOrNull(i + 1)
                    if (next == '\'') {
                        sb.append('ん')
                        i += 2
                        continue
                    }
                    if (next == 'n') {
                        sb.append('ん')
                        // Before a vowel or y only the first n is consumed, so "konnichi" reads こ,
                        // ん, に, ち; otherwise both n are.
                        i += if (lower.getOrNull(i + 2)?.let { it in "aiueoy" } == true) 1 else 2
                        continue
                    }
                    // An n at the end or before a consonant is ん; before a vowel or y it falls
                    // through to the table, where "na" or "nya" match.
                    if (next == null || next !in "aiueoy") {
                        sb.append('ん')
                        i++
                        continue
                    }
                }
                var matched = false
                // Keys run up to four letters ("xtsu") and the longest is tried first, so "nya"
                // gives にゃ before the single "n" entry can match.
                for (length in 4 downTo 1) {
                    if (i + length > lower.length) continue
                    val kana = ROMAJI_TO_KANA[lower.substring(i, i + length)] ?: continue
                    sb.append(kana)
                    i += length
                    matched = true
                    break
                }
                // A letter that starts no known syllable, such as a lone "q", is copied and
                // skipped alone.
                if (!matched) {
                    sb.append(input[i])
                    i++
                }
            }
            return sb.toString()
        }
    }
}
