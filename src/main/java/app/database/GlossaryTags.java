package app.database;

import common.Pairs;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import util.ArrayListFactory;
import util.MapBuilder;
import util.MapFactory;

// Static lookup tables for -mi words, kana origins, numerals, zodiac signs and related readings.
public abstract class GlossaryTags {

    // --- Nouns and readings formed with the -mi suffix ---
    public static final List<String> miWords = ArrayListFactory.of(new String[]{
            "赤み", "黒み", "白み", "黄み", "黄色み", "臭み", "深み", "浅み",
            "高み", "低み", "丸み", "重み", "厚み", "温かみ", "柔らかみ", "温み",
            "軽み", "強み", "弱み", "痛み", "苦み", "甘み", "旨み", "辛み",
            "酸っぱみ", " 痒み", "悲しみ", "面白み", "楽しみ", "しょっぱみ", "有り難み",
            "おかしみ 茂み", "明るみ 暗み", "渋み 苦しみ", "あかみ", "くろみ", "しらみ",
            "きみ", "きいろみ", "くさみ", "ふかみ", "あさみ", "たかみ", "ひくみ", "まるみ",
            "おもみ", "あつみ", "あたたかみ", "やわらかみ", "ぬくみ", "けいみ", "つよみ",
            "よわみ", "いたみ", "にがみ", "あまみ", "うまみ", "からみ", "すっぱみ", "かゆみ",
            "かなしみ", "おもしろみ", "たのしみ", "しょっぱみ", "ありがたみ",
            "おかしみしげみ", "あかるみくらみ", "しぶみくるしみ"
    });

    // --- Kana mapped to the kanji they were derived from ---
    public static final Object kanaAtejiMap = MapBuilder.of(
            Pairs.of("あ", "安"), Pairs.of("い", "以"), Pairs.of("う", "宇"), Pairs.of("え", "衣"), Pairs.of("お", "於"),
            Pairs.of("か", "加"), Pairs.of("が", "加"), Pairs.of("き", "幾"), Pairs.of("ぎ", "幾"), Pairs.of("く", "久"),
            Pairs.of("ぐ", "久"), Pairs.of("け", "計"), Pairs.of("げ", "計"), Pairs.of("こ", "己"), Pairs.of("ご", "己"),
            Pairs.of("さ", "左"), Pairs.of("ざ", "左"), Pairs.of("し", "之"), Pairs.of("じ", "之"), Pairs.of("す", "寸"),
            Pairs.of("ず", "寸"), Pairs.of("せ", "世"), Pairs.of("ぜ", "世"), Pairs.of("そ", "曽"), Pairs.of("ぞ", "曽"),
            Pairs.of("た", "太"), Pairs.of("だ", "太"), Pairs.of("ち", "知"), Pairs.of("ぢ", "知"), Pairs.of("つ", "川"),
            Pairs.of("づ", "川"), Pairs.of("て", "天"), Pairs.of("で", "天"), Pairs.of("と", "止"), Pairs.of("ど", "止"),
            Pairs.of("な", "奈"), Pairs.of("に", "仁"), Pairs.of("ぬ", "奴"), Pairs.of("ね", "\u88ae"), Pairs.of("の", "乃"),
            Pairs.of("ひ", "比"), Pairs.of("び", "比"), Pairs.of("ぴ", "比"), Pairs.of("ふ", "不"), Pairs.of("ぶ", "不"),
            Pairs.of("ぷ", "不"), Pairs.of("は", "波"), Pairs.of("ば", "波"), Pairs.of("ぱ", "波"), Pairs.of("\u3078", "部"),
            Pairs.of("べ", "部"), Pairs.of("ぺ", "部"), Pairs.of("ほ", "保"), Pairs.of("ぼ", "保"), Pairs.of("ぽ", "保"),
            Pairs.of("ま", "末"), Pairs.of("み", "美"), Pairs.of("む", "武"), Pairs.of("め", "女"), Pairs.of("も", "毛"),
            Pairs.of("や", "出"), Pairs.of("よ", "与"), Pairs.of("ゆ", "由"), Pairs.of("ら", "良"), Pairs.of("り", "利"),
            Pairs.of("る", "留"), Pairs.of("れ", "礼"), Pairs.of("ろ", "呂"), Pairs.of("わ", "和"), Pairs.of("ゐ", "為"),
            Pairs.of("ゑ", "恵"), Pairs.of("を", "遠"), Pairs.of("ん", "无"),
            Pairs.of("ア", "阿"), Pairs.of("イ", "伊"), Pairs.of("ウ", "宇"), Pairs.of("エ", "江"), Pairs.of("オ", "於"),
            Pairs.of("力", "加"), Pairs.of("ガ", "加"), Pairs.of("キ", "幾"), Pairs.of("ギ", "幾"), Pairs.of("ク", "久"),
            Pairs.of("グ", "久"), Pairs.of("ケ", "\u7b87"), Pairs.of("ゲ", "\u7b87"), Pairs.of("コ", "己"), Pairs.of("ゴ", "己"),
            Pairs.of("サ", "散"), Pairs.of("ザ", "散"), Pairs.of("シ", "之"), Pairs.of("ジ", "之"), Pairs.of("ス", "須"),
            Pairs.of("ズ", "須"), Pairs.of("セ", "世"), Pairs.of("ゼ", "世"), Pairs.of("ソ", "曽"), Pairs.of("ゾ", "曽"),
            Pairs.of("タ", "多"), Pairs.of("ダ", "多"), Pairs.of("チ", "千"), Pairs.of("ヂ", "千"), Pairs.of("ツ", "川"),
            Pairs.of("ヅ", "川"), Pairs.of("テ", "天"), Pairs.of("デ", "天"), Pairs.of("ト", "止"), Pairs.of("ド", "止"),
            Pairs.of("ナ", "奈"), Pairs.of("ニ", "仁"), Pairs.of("ヌ", "奴"), Pairs.of("ネ", "\u88ae"), Pairs.of("ハ", "八"),
            Pairs.of("バ", "八"), Pairs.of("パ", "八"), Pairs.of("ヒ", "比"), Pairs.of("ビ", "比"),
            Pairs.of("ピ", "比"), Pairs.of("フ", "不"), Pairs.of("ブ", "不"), Pairs.of("プ", "不"), Pairs.of("\u3078", "部"),
            Pairs.of("ベ", "部"), Pairs.of("ペ", "部"), Pairs.of("ホ", "保"), Pairs.of("ボ", "保"), Pairs.of("ポ", "保"),
            Pairs.of("マ", "末"), Pairs.of("ミ", "三"), Pairs.of("ム", "牟"), Pairs.of("メ", "女"), Pairs.of("モ", "毛"),
            Pairs.of("ヤ", "也"), Pairs.of("\u30e5", "由"), Pairs.of("ヨ", "\u8207"), Pairs.of("ワ", "和"), Pairs.of("ヰ", "井"),
            Pairs.of("ン", "\u5c14"), Pairs.of("ヱ", "恵"), Pairs.of("ヲ", "平"), Pairs.of("ノ", "乃"), Pairs.of("ラ", "良"),
            Pairs.of("リ", "利"), Pairs.of("ル", "流"), Pairs.of("レ", "礼"), Pairs.of("ロ", "呂")
    );

    /**
     * Keys match numeralReadings, including the combined "零/〇" key; a lookup with "〇" alone finds
     * nothing here, unlike in numeralKanaReadings and numeralRomajiReadings.
     */
    public static final Object daijiNumerals = MapBuilder.of(
            Pairs.of("零/〇", "零"), Pairs.of("一", "壱"), Pairs.of("二", "弐"), Pairs.of("三", "参"), Pairs.of("四", "肆"),
            Pairs.of("五", "伍"), Pairs.of("六", "陸"), Pairs.of("七", "柒"), Pairs.of("八", "捌"), Pairs.of("九", "玖"),
            Pairs.of("十", "拾"), Pairs.of("百", "佰"), Pairs.of("千", "仟"), Pairs.of("万", "萬"), Pairs.of("億", "億")
    );

    /**
     * Each value puts the on reading before " - " and the native reading after it; parentheses
     * mark an optional kana, and 九 lists two on readings separated by a comma.
     */
    public static final Object numeralReadings = MapBuilder.of(
            Pairs.of("零/〇", "れい - ゼロ"), Pairs.of("一", "いち - ひと"), Pairs.of("二", "に - ふ(た)"), Pairs.of("三", "さん - み"), Pairs.of("四", "し - よ(ん)"),
            Pairs.of("五", "ご - いつ"), Pairs.of("六", "ろく - む"), Pairs.of("七", "しち - なな"), Pairs.of("八", "はち - や"), Pairs.of("九", "く, きゅう - ここの"),
            Pairs.of("十", "じゅう - とお"), Pairs.of("百", "ひゃく"), Pairs.of("千", "せん"), Pairs.of("万", "まん"), Pairs.of("億", "おく")
    );

    /**
     * Zero maps to an empty reading, so a 〇 digit adds no text. Keys match numeralRomajiReadings
     * one for one.
     */
    public static final Object numeralKanaReadings = MapBuilder.of(
            Pairs.of("〇", ""), Pairs.of("一", "いち"), Pairs.of("二", "に"), Pairs.of("三", "さん"), Pairs.of("四", "よん"),
            Pairs.of("五", "ご"), Pairs.of("六", "ろく"), Pairs.of("七", "なな"), Pairs.of("八", "はち"), Pairs.of("九", "きゅう"),
            Pairs.of("十", "じゅう"), Pairs.of("百", "ひゃく"), Pairs.of("千", "せん"), Pairs.of("万", "まん"), Pairs.of("億", "おく")
    );

    /**
     * Romaji counterpart of numeralKanaReadings with the same fifteen keys; keep both maps in step
     * when adding a numeral.
     */
    public static final Object numeralRomajiReadings = MapBuilder.of(
            Pairs.of("〇", ""), Pairs.of("一", "ichi"), Pairs.of("二", "ni"), Pairs.of("三", "san"), Pairs.of("四", "yon"),
            Pairs.of("五", "go"), Pairs.of("六", "roku"), Pairs.of("七", "nana"), Pairs.of("八", "hachi"), Pairs.of("九", "kyuu"),
            Pairs.of("十", "juu"), Pairs.of("百", "hyaku"), Pairs.of("千", "sen"), Pairs.of("万", "mqn"), Pairs.of("億", "oku")
    );

    // --- Readings of the numbers 0 to 10, indexed by value ---
    public static final List<String> kanaNumeralReadings = ArrayListFactory.of(new String[]{
            "", "いち", "に", "さん", "よん", "ご", "ろく", "なな", "はち", "きゅう", "じゅう"
    });

    /**
     * Parallel to kanaNumeralReadings: index equals the numeric value, 0 to 10, so both lists must
     * keep 11 entries in the same order.
     */
    public static final List<String> romajiNumeralReadings = ArrayListFactory.of(new String[]{
            "", "ichi", "ni", "san", "yon", "go", "roku", "nana", "hachi", "kyuu", "juu"
    });

    // --- Zodiac (十二支: 12 branches), ordered by year modulo 12 ---
    public static final List<String> zodiacBranches = ArrayListFactory.of(new String[]{
            "申", "酉", "戌", "猪", "鼠", "牛", "寅", "兎", "辰", "蛇", "午", "未"
    });

    // Drawable resource ids, one per branch
    public static final List<Integer> zodiacIconIds = ArrayListFactory.of(new Integer[]{
            2131231353, 2131231370, 2131231337, 2131231361, 2131231367,
            2131231358, 2131231377, 2131231365, 2131231339, 2131231374,
            2131231349, 2131231345
    });

    /**
     * Same length and order as zodiacBranches and zodiacIconIds; a branch index picks the matching
     * id from either list, so reordering one list without the others mismatches them.
     */
    public static final List<Integer> zodiacIconIdsAlt = ArrayListFactory.of(new Integer[]{
            2131231354, 2131231371, 2131231338, 2131231362, 2131231368,
            2131231359, 2131231378, 2131231366, 2131231340, 2131231375,
            2131231350, 2131231346
    });

    /**
     * Entry i lists the eight years whose value modulo 12 is i, so it lines up with
     * zodiacBranches; e.g. 2024 % 12 = 8 gives 辰, and entry 8 holds 2024. The "\n" splits each
     * entry into two rows of four years, each 12 apart.
     */
    public static final List<String> zodiacYearGroups = ArrayListFactory.of(new String[]{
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
     * Two entries; the second is empty, so picking by index 1 yields no text.
     */
    public static final List<String> welcomeMessages = ArrayListFactory.of(new String[]{
            "ようこそ！",
            ""
    });

    // --- Cache ---
    public static LinkedHashMap lookupCache;

    /**
     * Final and assigned only in the static block below, so it is set once when the class loads.
     */
    public static final Map sensePairs;

    static {
        // Glyph-formation labels; the map is built but not kept
        MapBuilder.of(
                Pairs.of("", "-"), Pairs.of("ideographic", "idéographique"), Pairs.of("pictographic", "pictographique"),
                Pairs.of("pictophonetic", "pictophonétique")
        );
        // Starts empty at class load. The field is public and not final, so other code can replace
        // the map as well as fill it; LinkedHashMap keeps entries in insertion order.
        lookupCache = new LinkedHashMap<>();
        // Holds a single pair, 事 to 情.
        sensePairs = MapFactory.of(Pairs.of("事", "情"));
        // Constructed only for what its constructor does; the instance is not kept. This runs
        // once, when GlossaryTags is first initialised.
        new OutlineRoundProvider();
    }
}
