/*
 * Holds Japanese reference data in static collections built by Kotlin's listOf and mapOf, which
 * are created once when the class is first loaded. Several tables are parallel and share an index.
 * The four zodiac lists use a 12-slot index equal to year % 12, and the two numeral reading lists
 * are indexed by the number's value. Static field initializers run in textual order before the
 * static block, which then assigns lookupCache and sensePairs and constructs an
 * OutlineRoundProvider.
 */
package app.database;

import com.calderix.japaneseguru.classes.Utils;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Static lookup tables for -mi words, kana origins, numerals, zodiac signs and related readings.
public abstract class GlossaryTags {

    /** The shared Utils instance, for callers that reach Utils through this class. */
    public static final Utils.Companion utils = Utils.Companion;

    // --- Nouns and readings formed with the -mi suffix ---
    public static final List<String> miWords = CollectionsKt.listOf(new String[]{
            "赤み", "黒み", "白み", "黄み", "黄色み", "臭み", "深み", "浅み",
            "高み", "低み", "丸み", "重み", "厚み", "温かみ", "柔らかみ", "温み",
            "軽み", "強み", "弱み", "痛み", "苦み", "甘み", "旨み", "辛み",
            "酸っぱみ", "痒み", "悲しみ", "面白み", "楽しみ", "しょっぱみ", "有り難み",
            "おかしみ 茂み", "明るみ 暗み", "渋み 苦しみ", "あかみ", "くろみ", "しらみ",
            "きみ", "きいろみ", "くさみ", "ふかみ", "あさみ", "たかみ", "ひくみ", "まるみ",
            "おもみ", "あつみ", "あたたかみ", "やわらかみ", "ぬくみ", "けいみ", "つよみ",
            "よわみ", "いたみ", "にがみ", "あまみ", "うまみ", "からみ", "すっぱみ", "かゆみ",
            "かなしみ", "おもしろみ", "たのしみ", "しょっぱみ", "ありがたみ",
            "おかしみしげみ", "あかるみくらみ", "しぶみくるしみ"
    });

    // --- Kana mapped to the kanji they were derived from ---
    public static final Object kanaAtejiMap = MapsKt.mapOf(
            TuplesKt.to("あ", "安"), TuplesKt.to("い", "以"), TuplesKt.to("う", "宇"), TuplesKt.to("え", "衣"), TuplesKt.to("お", "於"),
            TuplesKt.to("か", "加"), TuplesKt.to("が", "加"), TuplesKt.to("き", "幾"), TuplesKt.to("ぎ", "幾"), TuplesKt.to("く", "久"),
            TuplesKt.to("ぐ", "久"), TuplesKt.to("け", "計"), TuplesKt.to("げ", "計"), TuplesKt.to("こ", "己"), TuplesKt.to("ご", "己"),
            TuplesKt.to("さ", "左"), TuplesKt.to("ざ", "左"), TuplesKt.to("し", "之"), TuplesKt.to("じ", "之"), TuplesKt.to("す", "寸"),
            TuplesKt.to("ず", "寸"), TuplesKt.to("せ", "世"), TuplesKt.to("ぜ", "世"), TuplesKt.to("そ", "曽"), TuplesKt.to("ぞ", "曽"),
            TuplesKt.to("た", "太"), TuplesKt.to("だ", "太"), TuplesKt.to("ち", "知"), TuplesKt.to("ぢ", "知"), TuplesKt.to("つ", "川"),
            TuplesKt.to("づ", "川"), TuplesKt.to("て", "天"), TuplesKt.to("で", "天"), TuplesKt.to("と", "止"), TuplesKt.to("ど", "止"),
            TuplesKt.to("な", "奈"), TuplesKt.to("に", "仁"), TuplesKt.to("ぬ", "奴"), TuplesKt.to("ね", "\u88ae"), TuplesKt.to("の", "乃"),
            TuplesKt.to("ひ", "比"), TuplesKt.to("び", "比"), TuplesKt.to("ぴ", "比"), TuplesKt.to("ふ", "不"), TuplesKt.to("ぶ", "不"),
            TuplesKt.to("ぷ", "不"), TuplesKt.to("は", "波"), TuplesKt.to("ば", "波"), TuplesKt.to("ぱ", "波"), TuplesKt.to("\u3078", "部"),
            TuplesKt.to("べ", "部"), TuplesKt.to("ぺ", "部"), TuplesKt.to("ほ", "保"), TuplesKt.to("ぼ", "保"), TuplesKt.to("ぽ", "保"),
            TuplesKt.to("ま", "末"), TuplesKt.to("み", "美"), TuplesKt.to("む", "武"), TuplesKt.to("め", "女"), TuplesKt.to("も", "毛"),
            TuplesKt.to("や", "出"), TuplesKt.to("よ", "与"), TuplesKt.to("ゆ", "由"), TuplesKt.to("ら", "良"), TuplesKt.to("り", "利"),
            TuplesKt.to("る", "留"), TuplesKt.to("れ", "礼"), TuplesKt.to("ろ", "呂"), TuplesKt.to("わ", "和"), TuplesKt.to("ゐ", "為"),
            TuplesKt.to("ゑ", "恵"), TuplesKt.to("を", "遠"), TuplesKt.to("ん", "无"),
            TuplesKt.to("ア", "阿"), TuplesKt.to("イ", "伊"), TuplesKt.to("ウ", "宇"), TuplesKt.to("エ", "江"), TuplesKt.to("オ", "於"),
            TuplesKt.to("カ", "加"), TuplesKt.to("ガ", "加"), TuplesKt.to("キ", "幾"), TuplesKt.to("ギ", "幾"), TuplesKt.to("ク", "久"),
            TuplesKt.to("グ", "久"), TuplesKt.to("ケ", "\u7b87"), TuplesKt.to("ゲ", "\u7b87"), TuplesKt.to("コ", "己"), TuplesKt.to("ゴ", "己"),
            TuplesKt.to("サ", "散"), TuplesKt.to("ザ", "散"), TuplesKt.to("シ", "之"), TuplesKt.to("ジ", "之"), TuplesKt.to("ス", "須"),
            TuplesKt.to("ズ", "須"), TuplesKt.to("セ", "世"), TuplesKt.to("ゼ", "世"), TuplesKt.to("ソ", "曽"), TuplesKt.to("ゾ", "曽"),
            TuplesKt.to("タ", "多"), TuplesKt.to("ダ", "多"), TuplesKt.to("チ", "千"), TuplesKt.to("ヂ", "千"), TuplesKt.to("ツ", "川"),
            TuplesKt.to("ヅ", "川"), TuplesKt.to("テ", "天"), TuplesKt.to("デ", "天"), TuplesKt.to("ト", "止"), TuplesKt.to("ド", "止"),
            TuplesKt.to("ナ", "奈"), TuplesKt.to("ニ", "仁"), TuplesKt.to("ヌ", "奴"), TuplesKt.to("ネ", "\u88ae"), TuplesKt.to("ハ", "八"),
            TuplesKt.to("バ", "八"), TuplesKt.to("パ", "八"), TuplesKt.to("ヒ", "比"), TuplesKt.to("ビ", "比"),
            TuplesKt.to("ピ", "比"), TuplesKt.to("フ", "不"), TuplesKt.to("ブ", "不"), TuplesKt.to("プ", "不"), TuplesKt.to("\u30d8", "部"),
            TuplesKt.to("ベ", "部"), TuplesKt.to("ペ", "部"), TuplesKt.to("ホ", "保"), TuplesKt.to("ボ", "保"), TuplesKt.to("ポ", "保"),
            TuplesKt.to("マ", "末"), TuplesKt.to("ミ", "三"), TuplesKt.to("ム", "牟"), TuplesKt.to("メ", "女"), TuplesKt.to("モ", "毛"),
            TuplesKt.to("ヤ", "也"), TuplesKt.to("\u30e5", "由"), TuplesKt.to("ヨ", "\u8207"), TuplesKt.to("ワ", "和"), TuplesKt.to("ヰ", "井"),
            TuplesKt.to("ン", "\u5c14"), TuplesKt.to("ヱ", "恵"), TuplesKt.to("ヲ", "平"), TuplesKt.to("ノ", "乃"), TuplesKt.to("ラ", "良"),
            TuplesKt.to("リ", "利"), TuplesKt.to("ル", "流"), TuplesKt.to("レ", "礼"), TuplesKt.to("ロ", "呂")
    );

    /**
     * Maps each plain kanji numeral to its formal counterpart, inserted in ascending order, and
     * mapOf keeps that order when iterating. The field is typed Object, so callers must cast it to
     * Map before reading. Zero is keyed by the combined string "零/〇", so a lookup with "〇" alone
     * finds nothing here. 億 maps to itself.
     */
    public static final Object daijiNumerals = MapsKt.mapOf(
            TuplesKt.to("零/〇", "零"), TuplesKt.to("一", "壱"), TuplesKt.to("二", "弐"), TuplesKt.to("三", "参"), TuplesKt.to("四", "肆"),
            TuplesKt.to("五", "伍"), TuplesKt.to("六", "陸"), TuplesKt.to("七", "柒"), TuplesKt.to("八", "捌"), TuplesKt.to("九", "玖"),
            TuplesKt.to("十", "拾"), TuplesKt.to("百", "佰"), TuplesKt.to("千", "仟"), TuplesKt.to("万", "萬"), TuplesKt.to("億", "億")
    );

    /**
     * Has the same keys, in the same order, as daijiNumerals, so both maps can be walked together
     * row by row. Each value puts the on-reading first and the kun-reading second, joined by " -
     * ". 九 holds two on-readings separated by a comma, and the entries from 百 onward carry a
     * single reading with no dash. Like daijiNumerals, this field is typed Object and needs a
     * cast.
     */
    public static final Object numeralReadings = MapsKt.mapOf(
            TuplesKt.to("零/〇", "れい - ゼロ"), TuplesKt.to("一", "いち - ひと"), TuplesKt.to("二", "に - ふ(た)"), TuplesKt.to("三", "さん - み"), TuplesKt.to("四", "し - よ(ん)"),
            TuplesKt.to("五", "ご - いつ"), TuplesKt.to("六", "ろく - む"), TuplesKt.to("七", "しち - なな"), TuplesKt.to("八", "はち - や"), TuplesKt.to("九", "く, きゅう - ここの"),
            TuplesKt.to("十", "じゅう - とお"), TuplesKt.to("百", "ひゃく"), TuplesKt.to("千", "せん"), TuplesKt.to("万", "まん"), TuplesKt.to("億", "おく")
    );

    /**
     * Unlike the two maps above, this map is typed Map<String, String> and keys zero as "〇" alone.
     * Each numeral gets one counting reading taken from the pairs in numeralReadings. For example,
     * 四 gives よん, 七 gives なな and 九 gives きゅう.
     */
    public static final Map<String, String> numeralKanaReadings = MapsKt.mapOf(
            TuplesKt.to("〇", ""), TuplesKt.to("一", "いち"), TuplesKt.to("二", "に"), TuplesKt.to("三", "さん"), TuplesKt.to("四", "よん"),
            TuplesKt.to("五", "ご"), TuplesKt.to("六", "ろく"), TuplesKt.to("七", "なな"), TuplesKt.to("八", "はち"), TuplesKt.to("九", "きゅう"),
            TuplesKt.to("十", "じゅう"), TuplesKt.to("百", "ひゃく"), TuplesKt.to("千", "せん"), TuplesKt.to("万", "まん"), TuplesKt.to("億", "おく")
    );

    /**
     * Has the same keys as numeralKanaReadings, so a kanji can be looked up in both maps to get a
     * kana and a romaji pair. Long vowels are written doubled, as in "kyuu" and "juu".
     */
    public static final Map<String, String> numeralRomajiReadings = MapsKt.mapOf(
            TuplesKt.to("〇", ""), TuplesKt.to("一", "ichi"), TuplesKt.to("二", "ni"), TuplesKt.to("三", "san"), TuplesKt.to("四", "yon"),
            TuplesKt.to("五", "go"), TuplesKt.to("六", "roku"), TuplesKt.to("七", "nana"), TuplesKt.to("八", "hachi"), TuplesKt.to("九", "kyuu"),
            TuplesKt.to("十", "juu"), TuplesKt.to("百", "hyaku"), TuplesKt.to("千", "sen"), TuplesKt.to("万", "man"), TuplesKt.to("億", "oku")
    );

    // --- Readings of the numbers 0 to 10, indexed by value ---
    public static final List<String> kanaNumeralReadings = CollectionsKt.listOf(new String[]{
            "", "いち", "に", "さん", "よん", "ご", "ろく", "なな", "はち", "きゅう", "じゅう"
    });

    /**
     * Is parallel to kanaNumeralReadings: index n holds the romaji for the number n. For example,
     * get(7) returns "nana" and get(10) returns "juu". There are 11 entries, so get(11) or a
     * negative index throws IndexOutOfBoundsException, and callers must keep values within 0 to
     * 10.
     */
    public static final List<String> romajiNumeralReadings = CollectionsKt.listOf(new String[]{
            "", "ichi", "ni", "san", "yon", "go", "roku", "nana", "hachi", "kyuu", "juu"
    });

    // --- Zodiac (十二支: 12 branches), ordered by year modulo 12 ---
    public static final List<String> zodiacBranches = CollectionsKt.listOf(new String[]{
            "申", "酉", "戌", "猪", "鼠", "牛", "寅", "兎", "辰", "蛇", "午", "未"
    });

    // Drawable resource ids, one per branch
    public static final List<Integer> zodiacIconIds = CollectionsKt.listOf(new Integer[]{
            2131231353, 2131231370, 2131231337, 2131231361, 2131231367,
            2131231358, 2131231377, 2131231365, 2131231339, 2131231374,
            2131231349, 2131231345
    });

    /**
     * Is a second set of 12 drawable ids in the same slot order as zodiacBranches and
     * zodiacIconIds. Index i therefore pairs with the branch at index i.
     */
    public static final List<Integer> zodiacIconIdsAlt = CollectionsKt.listOf(new Integer[]{
            2131231354, 2131231371, 2131231338, 2131231362, 2131231368,
            2131231359, 2131231378, 2131231366, 2131231340, 2131231375,
            2131231350, 2131231346
    });

    /**
     * Slot i lists eight years y for which y % 12 == i, written as two lines of four years split
     * by "\n". For example, 2024 % 12 = 8 (2024 − 2016), and the string at index 8 contains 2024,
     * matching zodiacBranches.get(8), which is 辰. Likewise, 1948 % 12 = 4 puts 1948 in slot 4,
     * next to 鼠.
     */
    public static final List<String> zodiacYearGroups = CollectionsKt.listOf(new String[]{
            "1956, 1968, 1980, 1992\n2004, 2016, 2028, 2040",
            "1957, 1969, 1981, 1993\n2005, 2017, 2029, 2041",
            "1958, 1970, 1982, 1994\n2006, 2018, 2030, 2042",
            "1959, 1971, 1983, 1995\n2007, 2019, 2031, 2043",
            "1948, 1960, 1972, 1984\n1996, 2008, 2020, 2032",
            "1949, 1961, 1973, 1985\n1997, 2009, 2021, 2033",
            "1950, 1962, 1974, 1986\n1998, 2010, 2022, 2034",
            "1951, 1963, 1975, 1987\n1999, 2011, 2023, 2035",
            "1952, 1964, 1976, 1988\n2000, 2012, 2024, 2036",
            "1953, 1965, 1977, 1989\n2001, 2013, 2025, 2037",
            "1954, 1966, 1978, 1990\n2002, 2014, 2026, 2038",
            "1955, 1967, 1979, 1991\n2003, 2015, 2027, 2039"
    });

    /**
     * Is a two-element list, and the result of listOf is not meant to be modified, so callers
     * select a message by index 0 or 1.
     */
    public static final List<String> welcomeMessages = CollectionsKt.listOf(new String[]{
            "ようこそ！",
            ""
    });

    // --- Cache ---
    public static LinkedHashMap lookupCache;

    /**
     * This final field has no initializer because the static block below assigns it. It is
     * declared as a raw Map, so reads return Object values unless the caller casts.
     */
    public static final Map sensePairs;

    static {
        // Glyph-formation labels; the map is built but not kept
        MapsKt.mapOf(
                TuplesKt.to("", "-"), TuplesKt.to("ideographic", "idéographique"), TuplesKt.to("pictographic", "pictographique"),
                TuplesKt.to("pictophonetic", "pictophonétique")
        );
        // Starts empty each time the class is initialized. It is public and non-final, so any code
        // can fill or replace it. Entries iterate in insertion order because the field holds a
        // LinkedHashMap.
        lookupCache = new LinkedHashMap<>();
        // Holds a single pair. Kotlin's mapOf returns a read-only map for one pair, so put on
        // sensePairs throws UnsupportedOperationException.
        sensePairs = MapsKt.mapOf(TuplesKt.to("事", "情"));
        // The constructor runs once during class initialization, after lookupCache and sensePairs
        // are set. The instance is not stored, so only side effects of that constructor carry past
        // this line.
        new OutlineRoundProvider();
    }
}
