/*
 * Holds fixed reference data for a pinyin chart, with no methods. Five grids lay out syllables by
 * initial (rows) and final (columns), and one map turns a tone-free pinyin string into its Zhuyin
 * (bopomofo) spelling. A grid cell, once its padding is trimmed, is the form the map's keys use,
 * so the two can be used together. All of it is built when the companion object is first touched,
 * so there is no call order to follow. The arrays and map are shared by every reader.
 */
package com.calderix.japaneseguru.ui.reference.classes

/**
 * Only a holder for the companion's data; it is never instantiated to get at it, since every field
 * lives in the companion.
 */
class PinyinData {
    /**
     * Kotlin creates the companion's fields once, on first access, and readers reach them as
     * PinyinData.table1 and so on. Each table is an Array of Array<String>, so val fixes only the
     * reference: its cells can still be reassigned, and any such write is seen by every reader.
     * table1 sets initials against single-vowel finals. Row 0 is a header whose first cell is
     * blank; after that, column 0 holds the initial and the other columns hold the syllable or
     * only spaces. For example, the y row gives "yi  " under "i" and "ye  " under "ê". The "(i)"
     * column holds the syllables ci, ri, si, zi, chi, shi and zhi.
     */
    companion object {
        // @formatter:off
        val table1 = arrayOf(
            arrayOf( "   ", "a   ",  "e   ",  "ê   ",  "i   ",  "o   ", "u   ", "ü   ", "(i) "),
            arrayOf( "∅  ", "a   ",  "e   ",  "    ",  "    ",  "o   ", "    ", "    ", "    "),
            arrayOf( "y  ", "ya  ",  "    ",  "ye  ",  "yi  ",  "yo  ", "    ", "yu  ", "    "),
            arrayOf( "w  ", "wa  ",  "    ",  "    ",  "    ",  "wo  ", "wu  ", "    ", "    "),
            arrayOf( "b  ", "ba  ",  "    ",  "    ",  "bi  ",  "bo  ", "bu  ", "    ", "    "),
            arrayOf( "c  ", "ca  ",  "ce  ",  "    ",  "    ",  "    ", "cu  ", "    ", "ci  "),
            arrayOf( "d  ", "da  ",  "de  ",  "    ",  "di  ",  "    ", "du  ", "    ", "    "),
            arrayOf( "f  ", "fa  ",  "    ",  "    ",  "    ",  "    ", "fu  ", "    ", "    "),
            arrayOf( "g  ", "ga  ",  "ge  ",  "    ",  "    ",  "    ", "gu  ", "    ", "    "),
            arrayOf( "h  ", "ha  ",  "he  ",  "    ",  "    ",  "    ", "hu  ", "    ", "    "),
            arrayOf( "j  ", "    ",  "    ",  "    ",  "ji  ",  "    ", "    ", "ju  ", "    "),
            arrayOf( "k  ", "ka  ",  "ke  ",  "    ",  "    ",  "    ", "ku  ", "    ", "    "),
            arrayOf( "l  ", "la  ",  "le  ",  "    ",  "li  ",  "lo  ", "lu  ", "lü  ", "    "),
            arrayOf( "m  ", "ma  ",  "me  ",  "    ",  "mi  ",  "mo  ", "mu  ", "    ", "    "),
            arrayOf( "n  ", "na  ",  "ne  ",  "    ",  "ni  ",  "    ", "nu  ", "nü  ", "    "),
            arrayOf( "p  ", "pa  ",  "    ",  "    ",  "pi  ",  "po  ", "pu  ", "    ", "    "),
            arrayOf( "q  ", "    ",  "    ",  "    ",  "qi  ",  "    ", "    ", "qu  ", "    "),
            arrayOf( "r  ", "re  ",  "    ",  "    ",  "    ",  "    ", "ru  ", "    ", "ri  "),
            arrayOf( "s  ", "sa  ",  "se  ",  "    ",  "    ",  "    ", "su  ", "    ", "si  "),
            arrayOf( "t  ", "ta  ",  "te  ",  "    ",  "ti  ",  "    ", "tu  ", "    ", "    "),
            arrayOf( "x  ", "    ",  "    ",  "    ",  "xi  ",  "    ", "    ", "xu  ", "    "),
            arrayOf( "z  ", "za  ",  "ze  ",  "    ",  "    ",  "    ", "zu  ", "    ", "zi  "),
            arrayOf("ch ", "cha ", "che ",  "    ",  "    ",  "    ", "chu ", "    ", "chi "),
            arrayOf("sh ", "sha ", "she ",  "    ",  "    ",  "    ", "shu ", "    ", "shi "),
            arrayOf("zh ", "zha ", "zhe ",  "    ",  "    ",  "    ", "zhu ", "    ", "zhi "))

        /**
         * Same layout as table1, with 9 columns of a- and e-based finals. The body rows follow the
         * same order in all five tables: ∅, y, w, then b through z in alphabetical order, then ch,
         * sh, zh. A row index therefore names the same initial in every table, with 0 as the
         * header, 4 as b and 24 as zh. Worked example: row 4 (b), column 3 (header "ang ") gives
         * "bang". Trimmed to "bang", that is a key in pinyinZhuyin and yields ㄅㄤ. Cell widths are
         * not uniform; the ch row, for instance, has five-letter cells next to four-character
         * ones. So a match to a map key needs the trimmed text, and a blank cell is whitespace
         * only.
         */
        val table2 = arrayOf(
            arrayOf( "   ", "ai  ", "an  ", "ang ", "ao  ", "ei  ", "en  ", "eng ", "er  "),
            arrayOf( "∅  ", "ai  ", "an  ", "ang ", "ao  ", "ei  ", "en  ", "eng ", "er  "),
            arrayOf( "y  ", "    ", "    ", "yang", "yao ", "    ", "    ", "    ", "    "),
            arrayOf( "w  ", "wai ", "wan ", "wang", "    ", "wei ", "wen ", "weng", "    "),
            arrayOf( "b  ", "bai ", "ban ", "bang", "bao ", "bei ", "ben ", "beng", "    "),
            arrayOf( "c  ", "cai ", "can ", "cang", "cao ", "    ", "cen ", "ceng", "    "),
            arrayOf( "d  ", "dai ", "dan ", "dang", "dao ", "dei ", "den ", "deng", "    "),
            arrayOf( "f  ", "    ", "fan ", "fang", "    ", "fei ", "fen ", "feng", "    "),
            arrayOf( "g  ", "gai ", "gan ", "gang", "gao ", "gei ", "gen ", "geng", "    "),
            arrayOf( "h  ", "hai ", "han ", "hang", "hao ", "hei ", "hen ", "heng", "    "),
            arrayOf( "j  ", "    ", "    ", "    ", "    ", "    ", "    ", "    ", "    "),
            arrayOf( "k  ", "kai ", "kan ", "kang", "kao ", "kei ", "ken ", "keng", "    "),
            arrayOf( "l  ", "lai ", "lan ", "lang", "lao ", "lei ", "    ", "leng", "    "),
            arrayOf( "m  ", "mai ", "man ", "mang", "mao ", "mei ", "men ", "meng", "    "),
            arrayOf( "n  ", "nai ", "nan ", "nang", "nao ", "nei ", "nen ", "neng", "    "),
            arrayOf( "p  ", "pai ", "pan ", "pang", "pao ", "pei ", "pen ", "peng", "    "),
            arrayOf( "q  ", "    ", "    ", "    ", "    ", "    ", "    ", "    ", "    "),
            arrayOf( "r  ", "    ", "ran ", "rang", "rao ", "    ", "ren ", "reng", "    "),
            arrayOf( "s  ", "sai ", "san ", "sang", "sao ", "    ", "sen ", "seng", "    "),
            arrayOf( "t  ", "tai ", "tan ", "tang", "tao ", "tei ", "    ", "teng", "    "),
            arrayOf( "x  ", "    ", "    ", "    ", "    ", "    ", "    ", "    ", "    "),
            arrayOf( "z  ", "zai ", "zan ", "zang", "zao ", "zei ", "zen ", "zeng", "    "),
            arrayOf("ch ", "chai", "chan", "chang", "chao", "   ", "chen", "cheng", "   "),
            arrayOf("sh ", "shai", "shan", "shang", "shao", "shei", "shen", "sheng", "   "),
            arrayOf("zh ", "zhai", "zhan", "zhang", "zhao", "zhei", "zhen", "zheng", "   "))

        /**
         * i-medial finals. This grid has 10 columns, one more than table1 and table2, so code must
         * not assume a single width across tables. Take each row's own size. Most rows are
         * entirely blank past column 0; only y, b, d, j, l, m, n, p, q, t and x hold syllables.
         * Worked example: row 10 (j), column 8 (header "iong ") gives "jiong". That is a map key,
         * mapped to ㄐㄩㄥ. Not every trimmed header here is a map key: "ia" is, but "in" does not
         * appear among the keys. A lookup on it with get returns null.
         */
        val table3 = arrayOf(
            arrayOf( "   ", "ia  ", "ian ","iang ", "iao ", "ie  ", "in  ", "ing ","iong ", "iu "),
            arrayOf( "∅  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "y  ", "yan ", "    ", "     ", "    ", "    ", "yin ", "ying", "     ", "   "),
            arrayOf( "w  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "b  ", "    ", "bian", "     ", "biao", "bie ", "bin ", "bing", "     ", "   "),
            arrayOf( "c  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "d  ", "    ", "dian", "     ", "diao", "die ", "    ", "ding", "     ", "diu"),
            arrayOf( "f  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "g  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "h  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "j  ", "jia ", "jian","jiang", "jiao", "jie ", "jin ", "jing", "jiong", "jiu"),
            arrayOf( "k  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "l  ", "lia ", "lian","liang", "liao", "lie ", "lin ", "ling", "     ", "liu"),
            arrayOf( "m  ", "    ", "mian", "     ", "miao", "mie ", "min ", "ming", "     ", "miu"),
            arrayOf( "n  ", "    ", "nian","niang", "niao", "nie ", "nin ", "ning", "     ", "niu"),
            arrayOf( "p  ", "    ", "pian", "     ", "piao", "pie ", "pin ", "ping", "     ", "   "),
            arrayOf( "q  ", "qia ", "qian","qiang", "qiao", "qie ", "qin ", "qing", "qiong", "qiu"),
            arrayOf( "r  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "s  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf( "t  ", "    ", "    ", "     ", "tiao", "tie ", "    ", "ting", "     ", "   "),
            arrayOf( "x  ", "xia ", "xian","xiang", "xiao", "xie ", "xin ", "xing", "xiong", "xiu"),
            arrayOf( "z  ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf("ch ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf("sh ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   "),
            arrayOf("zh ", "    ", "    ", "     ", "    ", "    ", "    ", "    ", "     ", "   ")
            )

        /**
         * u-medial finals, with 8 columns. Cells here run up to six characters ("zhuang", "uang
         * "), so widths differ from the other grids. Only c, d, g, h, k, l, n, r, s, t, z, ch, sh
         * and zh have any syllables. Worked example: row 24 (zh), column 4 (header "uang  ") gives
         * "zhuang". In pinyinZhuyin, that maps to ㄓㄨㄤ.
         */
        val table4 = arrayOf(
            arrayOf( "   ", "ua  ",  "uai  ", "uan  ", "uang  ", "ui  ", "un  ", "uo  "),
            arrayOf( "∅  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "y  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "w  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "b  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "c  ", "    ",  "     ", "cuan ", "      ", "cui ", "cun ", "cuo "),
            arrayOf( "d  ", "    ",  "     ", "duan ", "      ", "dui ", "dun ", "duo "),
            arrayOf( "f  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "g  ", "gua ",  "guai ", "guan ", "guang ", "gui ", "gun ", "guo "),
            arrayOf( "h  ", "hua ",  "huai ", "huan ", "huang ", "hui ", "hun ", "huo "),
            arrayOf( "j  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "k  ", "kua ",  "kuai ", "kuan ", "kuang ", "kui ", "kun ", "kuo "),
            arrayOf( "l  ", "    ",  "     ", "luan ", "      ", "    ", "lun ", "luo "),
            arrayOf( "m  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "n  ", "    ",  "     ", "nuan ", "      ", "    ", "    ", "nuo "),
            arrayOf( "p  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "q  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "r  ", "rua ",  "     ", "ruan ", "      ", "rui ", "run ", "ruo "),
            arrayOf( "s  ", "    ",  "     ", "suan ", "      ", "sui ", "sun ", "suo "),
            arrayOf( "t  ", "    ",  "     ", "tuan ", "      ", "tui ", "tun ", "tuo "),
            arrayOf( "x  ", "    ",  "     ", "     ", "      ", "    ", "    ", "    "),
            arrayOf( "z  ", "    ",  "     ", "zuan ", "      ", "zui ", "zun ", "zuo "),
            arrayOf("ch ", "chua", "chuai", "chuan", "chuang", "chui", "chun", "chuo"),
            arrayOf("sh ", "shua", "shuai", "shuan", "shuang", "shui", "shun", "shuo"),
            arrayOf("zh ", "zhua", "zhuai", "zhuan", "zhuang", "zhui", "zhun", "zhuo"))

        /**
         * The remaining finals (ou, ong and the ü group), with only 6 columns. The header writes
         * ü, but after j, q, x and y the cells spell it as u, while the l and n rows keep ü. For
         * example, row 16 (q) under "üan" holds "quan", and row 12 (l) under "üe" holds "lüe". A
         * cell's text can therefore differ from its header's vowel. Code should take the syllable
         * from the cell, not build it from the row label plus the header. Trimmed, "quan" maps to
         * ㄑㄩㄢ and "lüe" maps to ㄌㄩㄝ.
         */
        val table5 = arrayOf(
            arrayOf( "   ", "ou  ",  "ong  ", "üan  ", "üe    ", "ün  "),
            arrayOf( "∅  ", "ou  ",  "     ", "     ", "      ", "    "),
            arrayOf( "y  ", "you ",  "yong ", "yuan ", "yue   ", "yun "),
            arrayOf( "w  ", "    ",  "     ", "     ", "      ", "    "),
            arrayOf( "b  ", "    ",  "     ", "     ", "      ", "    "),
            arrayOf( "c  ", "cou ",  "cong ", "     ", "      ", "    "),
            arrayOf( "d  ", "dou ",  "dong ", "     ", "      ", "    "),
            arrayOf( "f  ", "fou ",  "     ", "     ", "      ", "    "),
            arrayOf( "g  ", "gou ",  "gong ", "     ", "      ", "    "),
            arrayOf( "h  ", "hou ",  "hong ", "     ", "      ", "    "),
            arrayOf( "j  ", "    ",  "     ", "juan ", "jue   ", "jun "),
            arrayOf( "k  ", "kou ",  "kong ", "     ", "      ", "    "),
            arrayOf( "l  ", "lou ",  "long ", "     ", "lüe   ", "    "),
            arrayOf( "m  ", "mou ",  "     ", "     ", "      ", "    "),
            arrayOf( "n  ", "nou ",  "nong ", "     ", "nüe   ", "    "),
            arrayOf( "p  ", "pou ",  "     ", "     ", "      ", "    "),
            arrayOf( "q  ", "    ",  "     ", "quan ", "que   ", "qun "),
            arrayOf( "r  ", "rou ",  "rong ", "     ", "      ", "    "),
            arrayOf( "s  ", "sou ",  "song ", "     ", "      ", "    "),
            arrayOf( "t  ", "tou ",  "tong ", "     ", "      ", "    "),
            arrayOf( "x  ", "    ",  "     ", "xuan ", "xue   ", "xun "),
            arrayOf( "z  ", "zou ",  "zong ", "     ", "      ", "    "),
            arrayOf("ch ", "chou", "chong", "     ", "      ", "    "),
            arrayOf("sh ", "shou", "     ", "     ", "      ", "    "),
            arrayOf("zh ", "zhou", "zhong", "     ", "      ", "    "))

        /**
         * Maps lowercase, tone-free pinyin to Zhuyin. The keys include bare finals, whole
         * syllables, single initials and the "(i)" column header. mapOf gives a read-only Map that
         * iterates in the order the pairs are written, and if a key appeared twice, the last pair
         * would win. Lookup is exact and case-sensitive. Padded text such as "ba  " finds nothing
         * until it is trimmed, after which "ba" gives ㄅㄚ. Keys keep ü where it is written ("nü",
         * "lüe"), while j, q, x and y syllables use u ("ju" gives ㄐㄩ). Any key that is absent
         * returns null from get or []. The trailing "//XX n" notes count the pairs in each group,
         * and the longer notes give totals per starting letter. "y" and "w" also appear as keys
         * with their own values.
         */
        val pinyinZhuyin = mapOf(
            //        **** Finals ****
            "a" to "ㄚ", "ai" to "ㄞ", "an" to "ㄢ", "ang" to "ㄤ", "ao" to "ㄠ", //5

            //        **** Syllables ****
            "ba" to "ㄅㄚ", "bai" to "ㄅㄞ", "ban" to "ㄅㄢ", "bang" to "ㄅㄤ", "bao" to "ㄅㄠ", //BA 5
            "bei" to "ㄅㄟ", "ben" to "ㄅㄣ", "beng" to "ㄅㄥ", //BE 3
            "bi" to "ㄅㄧ", "bian" to "ㄅㄧㄢ", "biao" to "ㄅㄧㄠ", "bie" to "ㄅㄧㄝ", "bin" to "ㄅㄧㄣ", "bing" to "ㄅㄧㄥ", //BI 6
            "bo" to "ㄅㄛ",  //BO 1
            "bu" to "ㄅㄨ",  //BU 1
            "ca" to "ㄘㄚ", "cai" to "ㄘㄞ", "can" to "ㄘㄢ", "cang" to "ㄘㄤ", "cao" to "ㄘㄠ", //CA 5
            "ce" to "ㄘㄜ", "cen" to "ㄘㄣ", "ceng" to "ㄘㄥ", //CE 3
            "cha" to "ㄔㄚ", "chai" to "ㄔㄞ", "chan" to "ㄔㄢ", "chang" to "ㄔㄤ", "chao" to "ㄔㄠ", //CHA 5
            "che" to "ㄔㄜ", "chen" to "ㄔㄣ", "cheng" to "ㄔㄥ", "chi" to "ㄔ", //CHE 4
            "chong" to "ㄔㄨㄥ", "chou" to "ㄔㄡ", "chu" to "ㄔㄨ", //CHO 3
            "chua" to "ㄔㄨㄚ", "chuai" to "ㄔㄨㄞ", "chuan" to "ㄔㄨㄢ", "chuang" to "ㄔㄨㄤ", "chui" to "ㄔㄨㄟ", "chun" to "ㄔㄨㄣ", "chuo" to "ㄔㄨㄛ", //CHU 7
            "ci" to "ㄘ",  //CI 1
            "cong" to "ㄘㄨㄥ", "cou" to "ㄘㄡ", "cu" to "ㄘㄨ", "cuan" to "ㄘㄨㄢ", "cui" to "ㄘㄨㄟ", "cun" to "ㄘㄨㄣ", "cuo" to "ㄘㄨㄛ", //CU 7
            "da" to "ㄉㄚ", "dai" to "ㄉㄞ", "dan" to "ㄉㄢ", "dang" to "ㄉㄤ", "dao" to "ㄉㄠ", //DA 5
            "de" to "ㄉㄜ", "den" to "ㄉㄣ", "dei" to "ㄉㄟ", "deng" to "ㄉㄥ", //DE 4
            "di" to "ㄉㄧ", "dian" to "ㄉㄧㄢ", "diao" to "ㄉㄧㄠ", "die" to "ㄉㄧㄝ", "ding" to "ㄉㄧㄥ", "diu" to "ㄉㄧㄡ", //DI 6
            "dong" to "ㄉㄨㄥ", "dou" to "ㄉㄡ", "du" to "ㄉㄨ", "duan" to "ㄉㄨㄢ", "dui" to "ㄉㄨㄟ", "dun" to "ㄉㄨㄣ", "duo" to "ㄉㄨㄛ", //DU 7
            "e" to "ㄜ",  //E 1
            "ei" to "ㄟ",  //EI 1
            "en" to "ㄣ",  //EN 1
            "eng" to "ㄥ",  //ENG 1
            "er" to "ㄦ",  //ER 1            E~ 5
            "fa" to "ㄈㄚ", "fan" to "ㄈㄢ", "fang" to "ㄈㄤ", //FA 3
            "fei" to "ㄈㄟ", "fen" to "ㄈㄣ", "feng" to "ㄈㄥ",  //FE 3
            "fo" to "ㄈㄛ",  //FO 1
            "fou" to "ㄈㄡ",  //FOU 1
            "fu" to "ㄈㄨ",  //FU 1          F~ 9
            "ga" to "ㄍㄚ", "gai" to "ㄍㄞ", "gan" to "ㄍㄢ", "gang" to "ㄍㄤ", "gao" to "ㄍㄠ", //GA 5
            "ge" to "ㄍㄜ", "gei" to "ㄍㄟ", "gen" to "ㄍㄣ", "geng" to "ㄍㄥ",  //GE 4
            "gong" to "ㄍㄨㄥ", "gou" to "ㄍㄡ", "gu" to "ㄍㄨ",  //GO 3
            "gua" to "ㄍㄨㄚ", "guai" to "ㄍㄨㄞ", "guan" to "ㄍㄨㄢ", "guang" to "ㄍㄨㄤ", "gui" to "ㄍㄨㄟ", "gun" to "ㄍㄨㄣ", "guo" to "ㄍㄨㄛ",  //GU 7
            "ha" to "ㄏㄚ", "hai" to "ㄏㄞ", "han" to "ㄏㄢ", "hang" to "ㄏㄤ", "hao" to "ㄏㄠ",  //HA 5
            "he" to "ㄏㄜ", "hei" to "ㄏㄟ", "hen" to "ㄏㄣ", "heng" to "ㄏㄥ",  //HE 4
            "hong" to "ㄏㄨㄥ", "hou" to "ㄏㄡ",  //HO 2
            "hu" to "ㄏㄨ", "hua" to "ㄏㄨㄚ", "huai" to "ㄏㄨㄞ", "huan" to "ㄏㄨㄢ", "huang" to "ㄏㄨㄤ", "hui" to "ㄏㄨㄟ", "hun" to "ㄏㄨㄣ", "huo" to "ㄏㄨㄛ",  //HU 8
            "ji" to "ㄐㄧ", "jia" to "ㄐㄧㄚ", "jian" to "ㄐㄧㄢ", "jiang" to "ㄐㄧㄤ", "jiao" to "ㄐㄧㄠ", "jie" to "ㄐㄧㄝ", "jin" to "ㄐㄧㄣ", "jing" to "ㄐㄧㄥ", "jiong" to "ㄐㄩㄥ", "jiu" to "ㄐㄧㄡ",  //JI 10
            "ju" to "ㄐㄩ", "juan" to "ㄐㄩㄢ", "jue" to "ㄐㄩㄝ", "jun" to "ㄐㄩㄣ",  //JU 4
            "ka" to "ㄎㄚ", "kai" to "ㄎㄞ", "kan" to "ㄎㄢ", "kang" to "ㄎㄤ", "kao" to "ㄎㄠ",  //KA 5
            "ke" to "ㄎㄜ", "kei" to "ㄎㄟ", "ken" to "ㄎㄣ", "keng" to "ㄎㄥ",  //KE 4
            "kong" to "ㄎㄨㄥ", "kou" to "ㄎㄡ",  //KO 2
            "ku" to "ㄎㄨ", "kua" to "ㄎㄨㄚ", "kuai" to "ㄎㄨㄞ", "kuan" to "ㄎㄨㄢ", "kuang" to "ㄎㄨㄤ", "kui" to "ㄎㄨㄟ", "kun" to "ㄎㄨㄣ", "kuo" to "ㄎㄨㄛ",  //KU 8
            "la" to "ㄌㄚ", "lai" to "ㄌㄞ", "lan" to "ㄌㄢ", "lang" to "ㄌㄤ", "lao" to "ㄌㄠ",  //LA 5
            "le" to "ㄌㄜ", "lei" to "ㄌㄟ", "leng" to "ㄌㄥ",  //LE 3
            "li" to "ㄌㄧ", "lia" to "ㄌㄧㄚ", "lian" to "ㄌㄧㄢ", "liang" to "ㄌㄧㄤ", "liao" to "ㄌㄧㄠ", "lie" to "ㄌㄧㄝ", "lin" to "ㄌㄧㄣ", "ling" to "ㄌㄧㄥ", "liu" to "ㄌㄧㄡ",  //LI 9
            "lo" to "ㄌㄛ",  //LO 1
            "long" to "ㄌㄨㄥ", "lou" to "ㄌㄡ",  //LO 2
            "lu" to "ㄌㄨ", "luan" to "ㄌㄨㄢ", "lun" to "ㄌㄨㄣ", "luo" to "ㄌㄨㄛ",  //LU 4
            "lü" to "ㄌㄩ", "lüan" to "ㄌㄨㄢ", "lüe" to "ㄌㄩㄝ", "lün" to "ㄌㄩㄣ",  //LU 4         L~ 28
            "me" to "ㄇㄜ",  //ME 1
            "ma" to "ㄇㄚ", "mai" to "ㄇㄞ", "man" to "ㄇㄢ", "mang" to "ㄇㄤ", "mao" to "ㄇㄠ",  //MA 5
            "mei" to "ㄇㄟ", "men" to "ㄇㄣ", "meng" to "ㄇㄥ",  //ME 3
            "mi" to "ㄇㄧ", "mian" to "ㄇㄧㄢ", "miao" to "ㄇㄧㄠ", "mie" to "ㄇㄧㄝ", "min" to "ㄇㄧㄣ", "ming" to "ㄇㄧㄥ", "miu" to "ㄇㄧㄡ",  //MI 7
            "mo" to "ㄇㄛ",  //MO 1
            "mou" to "ㄇㄡ",  //MO 1
            "mu" to "ㄇㄨ",  //MU 1          M~ 19
            "nen" to "ㄋㄣ",  //NEN 1
            "ne" to "ㄋㄜ",  //NE 1
            "na" to "ㄋㄚ", "nai" to "ㄋㄞ", "nan" to "ㄋㄢ", "nang" to "ㄋㄤ", "nao" to "ㄋㄠ",  //NA 5
            "nei" to "ㄋㄟ", "neng" to "ㄋㄥ",  //NE 2
            "ni" to "ㄋㄧ", "nian" to "ㄋㄧㄢ", "niang" to "ㄋㄧㄤ", "niao" to "ㄋㄧㄠ", "nie" to "ㄋㄧㄝ", "nin" to "ㄋㄧㄣ", "ning" to "ㄋㄧㄥ", "niu" to "ㄋㄧㄡ",  //NI 8
            "nong" to "ㄋㄨㄥ", "nou" to "ㄋㄨㄡ",  //NO 2
            "nu" to "ㄋㄨ", "nü" to "ㄋㄩ", "nuan" to "ㄋㄨㄢ", "nüe" to "ㄋㄩㄝ", "nuo" to "ㄋㄨㄛ", "nun" to "ㄋㄨㄣ",  //NU 6 N~ 25
            "ou" to "ㄡ",  //OU 1
            "pa" to "ㄆㄚ", "pai" to "ㄆㄞ", "pan" to "ㄆㄢ", "pang" to "ㄆㄤ", "pao" to "ㄆㄠ",  //PA 5
            "pei" to "ㄆㄟ", "pen" to "ㄆㄣ", "peng" to "ㄆㄥ",  //PE 3
            "pi" to "ㄆㄧ", "pian" to "ㄆㄧㄢ", "piao" to "ㄆㄧㄠ", "pie" to "ㄆㄧㄝ", "pin" to "ㄆㄧㄣ", "ping" to "ㄆㄧㄥ",  //PI 6
            "po" to "ㄆㄛ",  //PO 1
            "pou" to "ㄆㄡ",  //PO 1
            "pu" to "ㄆㄨ",  //PU 1          P~ 17
            "qi" to "ㄑㄧ", "qia" to "ㄑㄧㄚ", "qian" to "ㄑㄧㄢ", "qiang" to "ㄑㄧㄤ", "qiao" to "ㄑㄧㄠ", "qie" to "ㄑㄧㄝ", "qin" to "ㄑㄧㄣ", "qing" to "ㄑㄧㄥ", "qiong" to "ㄑㄩㄥ", "qiu" to "ㄑㄧㄡ",  //QI 10
            "qu" to "ㄑㄩ", "quan" to "ㄑㄩㄢ", "que" to "ㄑㄩㄝ", "qun" to "ㄑㄩㄣ",  //QU 4        Q~ 14
            "ran" to "ㄖㄢ", "rang" to "ㄖㄤ", "rao" to "ㄖㄠ",  //RAN 3
            "re" to "ㄖㄜ", "ren" to "ㄖㄣ", "reng" to "ㄖㄥ",  //RE 3
            "ri" to "ㄖ",  //RI 1
            "rong" to "ㄖㄨㄥ", "rou" to "ㄖㄡ",  //RO 2
            "ru" to "ㄖㄨ", "rua" to "ㄖㄨㄚ", "ruan" to "ㄖㄨㄢ", "rui" to "ㄖㄨㄟ", "run" to "ㄖㄨㄣ", "ruo" to "ㄖㄨㄛ",  //RU 6         R~ 15
            "sa" to "ㄙㄚ", "sai" to "ㄙㄞ", "san" to "ㄙㄢ", "sang" to "ㄙㄤ", "sao" to "ㄙㄠ",  //SA 5
            "se" to "ㄙㄜ", "sen" to "ㄙㄣ", "seng" to "ㄙㄥ",  //SE 3
            "sha" to "ㄕㄚ", "shai" to "ㄕㄞ", "shan" to "ㄕㄢ", "shang" to "ㄕㄤ", "shao" to "ㄕㄠ",  //SHA 5
            "she" to "ㄕㄜ", "shei" to "ㄕㄟ", "shen" to "ㄕㄣ", "sheng" to "ㄕㄥ", "shi" to "ㄕ",  //SHE 5
            "shou" to "ㄕㄡ", "shu" to "ㄕㄨ",  //SHO 2
            "shua" to "ㄕㄨㄚ", "shuai" to "ㄕㄨㄞ", "shuan" to "ㄕㄨㄢ", "shuang" to "ㄕㄨㄤ", "shui" to "ㄕㄨㄟ", "shun" to "ㄕㄨㄣ", "shuo" to "ㄕㄨㄛ",  //SHU 7
            "si" to "ㄙ",  //SI 1
            "song" to "ㄙㄨㄥ", "sou" to "ㄙㄡ",  //SO 2
            "su" to "ㄙㄨ", "suan" to "ㄙㄨㄢ", "sui" to "ㄙㄨㄟ", "sun" to "ㄙㄨㄣ", "suo" to "ㄙㄨㄛ",  //SU 5        S~ 35
            "ta" to "ㄊㄚ", "tai" to "ㄊㄞ", "tan" to "ㄊㄢ", "tang" to "ㄊㄤ", "tao" to "ㄊㄠ",  //TA 5
            "te" to "ㄊㄜ", "tei" to "ㄊㄟ", "teng" to "ㄊㄥ",  //TE 3
            "ti" to "ㄊㄧ", "tian" to "ㄊㄧㄢ", "tiao" to "ㄊㄧㄠ", "tie" to "ㄊㄧㄝ", "ting" to "ㄊㄧㄥ",  //TI 5
            "tong" to "ㄊㄨㄥ", "tou" to "ㄊㄡ",  //TO 2
            "tu" to "ㄊㄨ", "tuan" to "ㄊㄨㄢ", "tui" to "ㄊㄨㄟ", "tun" to "ㄊㄨㄣ", "tuo" to "ㄊㄨㄛ",  //TU 5        T~ 20
            "wa" to "ㄨㄚ", "wai" to "ㄨㄞ", "wan" to "ㄨㄢ", "wang" to "ㄨㄤ",  //WA 4
            "wei" to "ㄨㄟ", "wen" to "ㄨㄣ", "weng" to "ㄨㄥ",  //WE 3
            "wo" to "ㄨㄛ",  //WO 1
            "wu" to "ㄨ",  //WU 1          W~ 9
            "xi" to "ㄒㄧ", "xia" to "ㄒㄧㄚ", "xian" to "ㄒㄧㄢ", "xiang" to "ㄒㄧㄤ", "xiao" to "ㄒㄧㄠ", "xie" to "ㄒㄧㄝ", "xin" to "ㄒㄧㄣ", "xing" to "ㄒㄧㄥ", "xiong" to "ㄒㄩㄥ", "xiu" to "ㄒㄧㄡ",  //XI 10
            "xu" to "ㄒㄩ", "xuan" to "ㄒㄩㄢ", "xue" to "ㄒㄩㄝ", "xun" to "ㄒㄩㄣ",  //XU 4         X~ 14
            "ya" to "ㄧㄚ", "yan" to "ㄧㄢ", "yang" to "ㄧㄤ", "yao" to "ㄧㄠ", "ye" to "ㄧㄝ",  //YA 5
            "yi" to "ㄧ", "yin" to "ㄧㄣ", "ying" to "ㄧㄥ",  //YI 3
            "yong" to "ㄩㄥ", "you" to "ㄧㄡ",  //YO 2
            "yo" to "ㄧㄛ",  //YO 1
            "yu" to "ㄩ", "yuan" to "ㄩㄢ", "yue" to "ㄩㄝ", "yun" to "ㄩㄣ",  //YU 4         Y~ 15
            "za" to "ㄗㄚ", "zai" to "ㄗㄞ", "zan" to "ㄗㄢ", "zang" to "ㄗㄤ", "zao" to "ㄗㄠ",  //ZA 5
            "ze" to "ㄗㄜ", "zei" to "ㄗㄟ", "zen" to "ㄗㄣ", "zeng" to "ㄗㄥ",  //ZE 4
            "zha" to "ㄓㄚ", "zhai" to "ㄓㄞ", "zhan" to "ㄓㄢ", "zhang" to "ㄓㄤ", "zhao" to "ㄓㄠ",  //ZHA 5
            "zhe" to "ㄓㄜ", "zhei" to "ㄓㄟ", "zhen" to "ㄓㄣ", "zheng" to "ㄓㄥ", "zhi" to "ㄓ",  //ZHE 5
            "zhong" to "ㄓㄨㄥ", "zhou" to "ㄓㄡ",  //ZHO 2
            "zhu" to "ㄓㄨ", "zhua" to "ㄓㄨㄚ", "zhuai" to "ㄓㄨㄞ", "zhuan" to "ㄓㄨㄢ", "zhuang" to "ㄓㄨㄤ", "zhui" to "ㄓㄨㄟ", "zhun" to "ㄓㄨㄣ", "zhuo" to "ㄓㄨㄛ",  //ZHU 8
            "zi" to "ㄗ",  //ZI 1
            "zong" to "ㄗㄨㄥ", "zou" to "ㄗㄡ",  //ZO 2
            "zu" to "ㄗㄨ", "zuan" to "ㄗㄨㄢ", "zui" to "ㄗㄨㄟ", "zun" to "ㄗㄨㄣ", "zuo" to "ㄗㄨㄛ",  //ZU 5        Z~ 37
            //        *** 23 Initials ***
            "b" to "ㄅ", "p" to "ㄆ", "m" to "ㄇ", "f" to "ㄈ", "d" to "ㄉ", //5
            "t" to "ㄊ", "n" to "ㄋ", "l" to "ㄌ", "g" to "ㄍ", "k" to "ㄎ", //5
            "h" to "ㄏ", "j" to "ㄐ", "q" to "ㄑ", "x" to "ㄒ", "zh" to "ㄓ", //5
            "ch" to "ㄔ", "sh" to "ㄕ", "r" to "ㄖ", "w" to "ㄨ", "z" to "ㄗ", //5
            "c" to "ㄘ", "s" to "ㄙ", "y" to "ㄧ", "o" to "ㄛ", "ong" to "", //5

            //        **** Extended Finals ****
            "ê" to "ㄝ", "yê" to "ㄝ", //2
            //        **** Partial [i] ****

            "i" to "ㄧ", "ia" to "ㄧㄚ", "ian" to "ㄧㄢ", "iang" to "ㄧㄤ", "iao" to "ㄧㄠ", "ie" to "ㄧㄝ", "ing" to "ㄧㄥ", "iong" to "ㄩㄥ", "iu" to "ㄧㄡ", "(i)" to "帀",  //10
            "u" to "ㄨ", "ua" to "ㄨㄚ", "uai" to "ㄨㄞ", "uan" to "ㄨㄢ", "uang" to "ㄨㄤ", "ui" to "ㄨㄟ", "un" to "ㄨㄣ", "uo" to "ㄨㄛ",  //8
            "ü" to "ㄩ", "üan" to "ㄩㄢ", "üe" to "ㄩㄝ", "ün" to "ㄩㄣ" //4
        )
        // @formatter:on
    }
}
