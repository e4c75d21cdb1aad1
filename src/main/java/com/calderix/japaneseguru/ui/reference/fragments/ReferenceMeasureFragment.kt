/*
 * Builds a reference screen of unit and currency vocabulary from hard-coded Phrase lists, turning
 * each list into rows of text views inside a card. onCreateView reads the category from the
 * arguments, looks up every card and its inner layout, and calls setData to build all sixteen
 * lists. It then fills only the cards of that category: the metric cards for measures, the three
 * currency cards, or the single various-units card. For measures a tab bar is added, and its
 * listener fills a frame's cards the first time that frame's tab is chosen; the per-frame flags
 * stop a second fill. The view starts transparent, and a posted runnable later hides the progress
 * bar and makes the view opaque.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import compat.Api26Helper
import helpers.ConjugationTextHelper
import menus.MenuHelper as StudyListFactory
import app.database.Phrase
import app.database.StudyCategory

/**
 * isDetails switches between taking over the activity's action bar and keeping a bare toolbar. The
 * category that is shown comes from the "type" entry of the arguments, which onCreateView reads.
 */
class ReferenceMeasureFragment(
    private val type: StudyCategory? = null,
    private var isDetails: Boolean = false
) : CustomFragment() {

    /**
     * Set only when isDetails is false. In details mode it stays null, so the back handlers that
     * reach it through ?. do nothing.
     */
    private var activity: CustomActivity? = null
    /**
     * Assigned in onCreateView. The runnable posted there and revealContent both read it, so
     * neither may run before onCreateView has reached that assignment.
     */
    lateinit var progressBar: ProgressBar
    lateinit var toolbar: Toolbar
    lateinit var mainLayout: FrameLayout
    /**
     * The frame fields stay null until onCreateView looks them up. Every later use goes through
     * ?., so a frame id missing from the layout only skips that visibility change.
     */
    private var scrollView: ScrollView? = null
    private var frameMeasures: FrameLayout? = null
    private var frameVariousUnits: FrameLayout? = null
    private var frameCurrencies: FrameLayout? = null
    private var frameTraditional: LinearLayout? = null
    private var frameMetric: LinearLayout? = null
    private var frameEnglish: LinearLayout? = null
    /**
     * One flag per tab frame. Each becomes true once that frame's rows exist, so each frame is
     * filled at most once per view.
     */
    private var metricDone = false
    private var traditionalDone = false
    private var englishDone = false
    /**
     * Starts as None, but onCreateView always replaces it with the argument, or with Measures,
     * before any branch reads it.
     */
    private var referenceType: StudyCategory = StudyCategory.None
    /**
     * The cards are kept only so their elevation can be set. Each lookup is unwrapped with !! in
     * onCreateView, so the layout must hold every card id or creating the view throws.
     */
    private var cardViewCurrencyModern: MaterialCardView? = null
    private var cardViewCurrencyTraditional: MaterialCardView? = null
    private var cardViewCurrencyInternational: MaterialCardView? = null
    private var cardViewVariousUnits: MaterialCardView? = null
    private var cardViewMetricLength1: MaterialCardView? = null
    private var cardViewMetricArea: MaterialCardView? = null
    private var cardViewMetricVolume: MaterialCardView? = null
    private var cardViewMetricCapacity: MaterialCardView? = null
    private var cardViewMetricWeight: MaterialCardView? = null
    private var cardViewEnglishLength: MaterialCardView? = null
    private var cardViewEnglishCapacity: MaterialCardView? = null
    private var cardViewEnglishWeight: MaterialCardView? = null
    private var cardViewTraditionalLength: MaterialCardView? = null
    private var cardViewTraditionalArea: MaterialCardView? = null
    private var cardViewTraditionalCapacity: MaterialCardView? = null
    private var cardViewTraditionalWeight: MaterialCardView? = null
    /**
     * Each layout is the row container inside the matching card and is passed to setVocabulary.
     * The tab listener and onCreateView unwrap these with !!, so they must be found before any
     * list is drawn.
     */
    private var layoutCurrencyModern: LinearLayout? = null
    private var layoutCurrencyTraditional: LinearLayout? = null
    private var layoutCurrencyInternational: LinearLayout? = null
    private var layoutVariousUnits: LinearLayout? = null
    private var layoutMetricLength1: LinearLayout? = null
    private var layoutMetricArea: LinearLayout? = null
    private var layoutMetricVolume: LinearLayout? = null
    private var layoutMetricCapacity: LinearLayout? = null
    private var layoutMetricWeight: LinearLayout? = null
    private var layoutEnglishLength: LinearLayout? = null
    private var layoutEnglishCapacity: LinearLayout? = null
    private var layoutEnglishWeight: LinearLayout? = null
    private var layoutTraditionalLength: LinearLayout? = null
    private var layoutTraditionalArea: LinearLayout? = null
    private var layoutTraditionalCapacity: LinearLayout? = null
    private var layoutTraditionalWeight: LinearLayout? = null

    /**
     * Filled by setData. The notes are built on 尺 = 30.30 cm: 寸 at 0.1 尺 gives 3.030 cm, and 里 at
     * 12960 尺 gives 12960 × 0.3030 m ≈ 3927 m, which is the 3.927 km shown.
     */
    private var traditionalLengthVocabulary: List<Phrase> = emptyList()
    /**
     * 坪 = 3.306 m² is the base: 畳 at 1/2 坪 is 1.653 m², and 段/反 at 300 坪 is 300 × 3.306 ≈ 991.7
     * m².
     */
    private var traditionalAreaVocabulary: List<Phrase> = emptyList()
    /**
     * 升 = 1.804 l is the base: 合 at 0.1 升 is 180.4 ml, and 石 at 100 升 is 180.4 l.
     */
    private var traditionalCapacityVocabulary: List<Phrase> = emptyList()
    /**
     * 貫 = 3.75 kg is the base: 匁 at 0.001 貫 is 3.75 g, 斤 at 0.16 貫 is 0.6 kg, and 担 at 16 貫 is 16
     * × 3.75 = 60 kg.
     */
    private var traditionalWeightVocabulary: List<Phrase> = emptyList()
    /**
     * The five metric lists take their texts from string resources when setData runs.
     * setVocabulary recognises exactly these five lists to switch to the smaller headword font and
     * the wider left column.
     */
    private var metricLength1Vocabulary: List<Phrase> = emptyList()
    private var metricAreaVocabulary: List<Phrase> = emptyList()
    private var metricVolumeVocabulary: List<Phrase> = emptyList()
    private var metricCapacityVocabulary: List<Phrase> = emptyList()
    private var metricWeightVocabulary: List<Phrase> = emptyList()
    /**
     * Entries give Chinese names with pinyin and a metric equivalent. Like every non-metric list,
     * they are drawn with the large headword font.
     */
    private var englishLengthVocabulary: List<Phrase> = emptyList()
    private var englishCapacityVocabulary: List<Phrase> = emptyList()
    private var englishWeightVocabulary: List<Phrase> = emptyList()
    /**
     * The currency lists are drawn only for the Currency category, in the order modern,
     * traditional, international.
     */
    private var currencyTraditionalVocabulary: List<Phrase> = emptyList()
    /**
     * 元 and 圆 are built with the same resource string, so they differ only in their first text.
     */
    private var currencyModernVocabulary: List<Phrase> = emptyList()
    private var currencyInternationalVocabulary: List<Phrase> = emptyList()
    /**
     * Drawn only for VariousUnits. The 度 entry joins two resource strings with a newline, so that
     * text spans two lines in its row.
     */
    private var variousUnitsVocabulary: List<Phrase> = emptyList()


    /**
     * Rebuilds all sixteen lists on each call and resolves resource strings through the fragment's
     * current context. It must run before any setVocabulary call: the lists start empty, and an
     * empty list draws no rows.
     */
    private fun setData() {
        // 伝統的な（日本語で）1. 長さ（距離）の単位 Traditional 1. unit of length (distance)
        traditionalLengthVocabulary = listOf(
            Phrase("毛/毫", "もう", "Mou","= 0.03030 mm (0.0001 尺)"),
            Phrase("厘/釐", "りん", "Rin","= 0.3030 mm (0.001 尺)"),
            Phrase("分", "ぶ", "Bu", "= 3.030 mm (0.01 尺)"),
            Phrase("寸", "すん", "Sun", "= 3.030 cm (0.1 尺)"),
            Phrase("尺", "しゃく", "Shaku", "= 30.30 cm"),
            Phrase("間", "けん", "Ken", "= 1.818 m (6 尺)"),
            Phrase("尋", "ひろ", "Hiro","= 1.818 m (6 尺)"),
            Phrase("丈", "じょう", "Jou", "= 3.030 m (10 尺)"),
            Phrase("町", "ちょう", "Chou", "= 109.1 m (360 尺)"),
            Phrase("里", "り", "Ri", "= 3.927 km (12960 尺)")
        )

// 伝統的な（日本語で） 2. 面積の単位 Traditional 2. unit of area
        traditionalAreaVocabulary = listOf(
            Phrase("勺", "しゃく", "Shaku", "= 330.6 cm² (1/100 坪)"),
            Phrase("合", "ごう", "Gou", "= 0.3306 m² (1/10 坪)"),
            Phrase("畳", "じょう/たたみ", "Jou", "= 1.653 m² (1/2 坪)"),
            Phrase("坪", "つぼ", "Tsubo", "= 3.306 m²"),
            Phrase("歩", "ぶ", "Bu", "= 3.306 m²"),
            Phrase("畝", "せ", "Se", "= 99.17 m² (30 坪)"),
            Phrase("段/反", "たん", "Tan", "= 991.7 m² (300 坪)"),
            Phrase("町", "ちょう", "Chou", "= 0.9917 ha (3000 坪)")
        )
// 伝統的な（日本語で） 3. 容量（体積）の単位 Traditional 3. unit of capacity (volume)
        traditionalCapacityVocabulary = listOf(
            Phrase("才", "さい", "Sai", "= 1.804 ml (0.001 升)"),
            Phrase("勺", "しゃく", "Shaku", "= 18.04 ml (0.01 升)"),
            Phrase("合", "ごう", "Gou", "= 180.4 ml (0.1 升)"),
            Phrase("升", "しょう", "Shou", "= 1.804 l"),
            Phrase("斗", "と", "To", "= 18.04 l (10 升)"),
            Phrase("石", "こく", "Koku", "= 180.4 l (100 升)")
        )
// 伝統的な（日本語で） 4. 重さの単位 Traditional 4. unit of weight
        traditionalWeightVocabulary = listOf(
            Phrase("毛/毫", "もう", "Mou", "= 3.75 mg (0.000001 貫)"),
            Phrase("厘", "りん", "Rin", "= 37.5 mg (0.00001 貫)"),
            Phrase("分", "ふん", "Fun", "= 375 mg (0.0001 貫)"),
            Phrase("匁", "もんめ", "Momme", "= 3.75 g (0.001 貫)"),
            Phrase("百目", "ひゃくめ", "Hyakume", "= 375 g (0.1 貫)"),
            Phrase("斤", "きん", "Kin", "= 600 g (0.16 貫)"),
            Phrase("貫(目)", "かん(め)", "Kan(me)", "= 3.75 kg"),
            Phrase("丸", "まる", "Maru", "= 30 kg  (8 貫)"),
            Phrase("担/擔", "たん", "Tan", "= 60 kg (16 貫)")
        )
// メトリック長さの単位＃1
        metricLength1Vocabulary = listOf(
            Phrase(
                "ミクロン", "ミクロン",
                Utils.getString(context, R.string.Reference_Unit8), ""
            ),
            Phrase(
                "ミリメートル\nミリ", "ミリメートル\nミリ",
                Utils.getString(context, R.string.Reference_Unit9), ""
            ),
            Phrase(
                "センチメートル\nセンチ", "センチメートル\nセンチ",
                Utils.getString(context, R.string.Reference_Unit2), ""
            ),
            Phrase(
                "デシメートル", "デシメートル",
                Utils.getString(context, R.string.Reference_Unit3), ""
            ),
            Phrase(
                "メートル", "メートル",
                Utils.getString(context, R.string.Reference_Unit4), ""
            ),
            Phrase(
                "デカメートル", "デカメートル",
                Utils.getString(context, R.string.Reference_Unit5), ""
            ),
            Phrase(
                "ヘクトメートル", "ヘクトメートル",
                Utils.getString(context, R.string.Reference_Unit6), ""
            ),
            Phrase(
                "キロメートル\nキロ", "キロメートル\nキロ",
                Utils.getString(context, R.string.Reference_Unit7), ""
            )
        )
// メトリック面積の単位＃
        metricAreaVocabulary = listOf(
            Phrase(
                "平方メートル", "へいほうメートル",
                Utils.getString(context, R.string.Reference_Unit10), ""
            ), Phrase(
                "アール", "アール",
                Utils.getString(context, R.string.Reference_Unit12), ""
            ), Phrase(
                "ヘクタール", "ヘクタール",
                Utils.getString(context, R.string.Reference_Unit13), ""
            ), Phrase(
                "平方キロメートル", "へいほうキロメートル",
                Utils.getString(context, R.string.Reference_Unit14), ""
            )
        )
// メートル法の単位＃1
        metricVolumeVocabulary = listOf(
            Phrase(
                "立方センチメートル", "りっぽうセンチメートル",
                Utils.getString(context, R.string.Reference_Unit16), ""
            ), Phrase(
                "立方デシメートル", "りっぽうデシメートル",
                Utils.getString(context, R.string.Reference_Unit18), ""
            ), Phrase(
                "立方メートル", "りっぽうメートル",
                Utils.getString(context, R.string.Reference_Unit19), ""
            )
        )
// メトリックキャパシティの単位＃
        metricCapacityVocabulary = listOf(
            Phrase(
                "ミリリットル", "ミリリットル",
                Utils.getString(context, R.string.Reference_Unit20), ""
            ), Phrase(
                "センチリットル", "センチリットル",
                Utils.getString(context, R.string.Reference_Unit22), ""
            ), Phrase(
                "デシリットル", "デシリットル",
                Utils.getString(context, R.string.Reference_Unit23), ""
            ), Phrase(
                "リットル", "リットル",
                Utils.getString(context, R.string.Reference_Unit24), ""
            ), Phrase(
                "デカリットル", "デカリットル",
                Utils.getString(context, R.string.Reference_Unit25), ""
            ), Phrase(
                "ヘクトリットル", "ヘクトリットル",
                Utils.getString(context, R.string.Reference_Unit26), ""
            ), Phrase(
                "キロリットル", "キロリットル",
                Utils.getString(context, R.string.Reference_Unit21), ""
            )
        )
// メートル法の単位＃6
        metricWeightVocabulary = listOf(
            Phrase(
                "マイクログラム", "マイクログラム",
                Utils.getString(context, R.string.Reference_Unit27), ""
            ), Phrase(
                "ミリグラム", "ミリグラム",
                Utils.getString(context, R.string.Reference_Unit29), ""
            ), Phrase(
                "センチグラム", "センチグラム",
                Utils.getString(context, R.string.Reference_Unit30), ""
            ), Phrase(
                "デシグラム", "デシグラム",
                Utils.getString(context, R.string.Reference_Unit31), ""
            ), Phrase(
                "グラム", "グラム",
                Utils.getString(context, R.string.Reference_Unit32), ""
            ), Phrase(
                "デカグラム", "デカグラム",
                Utils.getString(context, R.string.Reference_Unit33), ""
            ), Phrase(
                "ヘクトグラム", "ヘクトグラム",
                Utils.getString(context, R.string.Reference_Unit34), ""
            ), Phrase(
                "キログラム", "キログラム",
                Utils.getString(context, R.string.Reference_Unit28), ""
            )
        )
// 英語の長さの単位
        englishLengthVocabulary = listOf(
            Phrase(
                "英寸",
                "yīng cùn", Utils.getString(context, R.string.Reference_Unit36), "= 2.5400 厘米"
            ), Phrase(
                "英尺", "yīng chǐ", Utils.getString(context, R.string.Reference_Unit38), "= 0.3048 米"
            ), Phrase(
                "码", "mǎ", Utils.getString(context, R.string.Reference_Unit40), "= 0.9144 米"
            ), Phrase(
                "英寻", "yīng xún", Utils.getString(context, R.string.Reference_Unit42), "= 1.8288 米"
            ), Phrase(
                "英里", "yīng lǐ", Utils.getString(context, R.string.Reference_Unit44), "= 1.6093 公里"
            ), Phrase(
                "海里",
                "hǎi lǐ", Utils.getString(context, R.string.Reference_Unit46), "= 1.8532 公里"
            )
        )
// 英語キャパシティの単位＃2
        englishCapacityVocabulary = listOf(
            Phrase(
                "美液量品脱",
                "měi yè liàng pǐn tuō", Utils.getString(context, R.string.Reference_Unit48), "= 0.473 升"
            ), Phrase(
                "英品脱", "yīng pǐn tuō", Utils.getString(context, R.string.Reference_Unit50), "= 0.56826 升"
            ), Phrase(
                "美加仑", "měi jiā lún", Utils.getString(context, R.string.Reference_Unit52), "= 3.7853 升"
            ), Phrase(
                "英加仑", "yīng jiā lún", Utils.getString(context, R.string.Reference_Unit54), "= 4.5460 升"
            ), Phrase(
                "美蒲式耳", "měi pú shì ěr", Utils.getString(context, R.string.Reference_Unit56), "= 35.2383 升"
            ), Phrase(
                "英蒲式耳", "yīng pú shì ěr", Utils.getString(context, R.string.Reference_Unit58), "= 36.368 升"
            ), Phrase(
                "美桶", "měi tǒng", Utils.getString(context, R.string.Reference_Unit60), "= 158.98 升"
            )
        )
// 英語の重さの単位
        englishWeightVocabulary = listOf(
            Phrase(
                "盎司",
                "àng sī", Utils.getString(context, R.string.Reference_Unit62), "= 28.3495 克"
            ), Phrase(
                "磅", "bàng", Utils.getString(context, R.string.Reference_Unit64), "= 0.4536 公斤"
            )
        )
// 伝統的な通貨の単位＃
        currencyTraditionalVocabulary = listOf(
            Phrase(
                "银圆",
                "yín yuán", Utils.getString(context, R.string.Reference_Unit66), ""
            ), Phrase(
                "(银)两", "(yín) liǎng", Utils.getString(context, R.string.Reference_Unit68), ""
            ), Phrase(
                "钱", "qián", Utils.getString(context, R.string.Reference_Unit70), ""
            )
        )
// 近代的な通貨の単位＃6
        currencyModernVocabulary = listOf(
            Phrase(
                "元",
                "yuán", Utils.getString(context, R.string.Reference_Unit72), ""
            ),
            Phrase("圆", "yuán", Utils.getString(context, R.string.Reference_Unit72), ""),
            Phrase(
                "角", "jiǎo", Utils.getString(context, R.string.Reference_Unit75), "= 1/10 元/圆"
            ),
            Phrase(
                "毛",
                "máo", Utils.getString(context, R.string.Reference_Unit77), "= 1/10 元/圆"
            ),
            Phrase(
                "分", "fēn", Utils.getString(context, R.string.Reference_Unit79), "= 1/100 元/圆 - 1/10 角"
            )
        )
// 世界通貨の単位
        currencyInternationalVocabulary = listOf(
            Phrase(
                "欧元", "ōu yuán",
                Utils.getString(context, R.string.Reference_Unit80), ""
            ),
            Phrase(
                "美元", "měi yuán",
                Utils.getString(context, R.string.Reference_Unit81), ""
            ),
            Phrase(
                "分", "fēn",
                Utils.getString(context, R.string.Reference_Unit82), ""
            ),
            Phrase(
                "英镑", "yīng bàng",
                Utils.getString(context, R.string.Reference_Unit83), ""
            ),
            Phrase(
                "便士", "biàn shì",
                Utils.getString(context, R.string.Reference_Unit84), ""
            ),
            Phrase(
                "卢布", "lú bù",
                Utils.getString(context, R.string.Reference_Unit85), ""
            ),
            Phrase(
                "卢比", "lú bǐ",
                Utils.getString(context, R.string.Reference_Unit86), ""
            ),
            Phrase(
                "港元", "gǎng yuán",
                Utils.getString(context, R.string.Reference_Unit87), ""
            ),
            Phrase(
                "日元", "rì yuán",
                Utils.getString(context, R.string.Reference_Unit88), ""
            ),
            Phrase(
                "里拉", "lǐ lā",
                Utils.getString(context, R.string.Reference_Unit89), ""
            ),
            Phrase(
                "巴西雷亚尔", "bā xī léi yà ěr",
                Utils.getString(context, R.string.Reference_Unit90), ""
            ),
            Phrase(
                "加拿大元", "jiā ná dà yuán",
                Utils.getString(context, R.string.Reference_Unit91), ""
            ),
            Phrase(
                "韩元",
                "hán yuán", Utils.getString(context, R.string.Reference_Unit92), ""
            ),
            Phrase(
                "澳元", "ào yuán",
                Utils.getString(context, R.string.Reference_Unit93), ""
            ),
            Phrase(
                "墨西哥比索", "mò xī gē bǐ suǒ",
                Utils.getString(context, R.string.Reference_Unit94), ""
            ),
            Phrase(
                "印尼盾", "yìn ní dùn",
                Utils.getString(context, R.string.Reference_Unit95), ""
            ),
            Phrase(
                "沙特里亚尔", "shā tè lǐ yǎ ěr",
                Utils.getString(context, R.string.Reference_Unit96), ""
            ),
            Phrase(
                "瑞士法郎", "ruì shì fǎ láng",
                Utils.getString(context, R.string.Reference_Unit97), ""
            ),
            Phrase(
                "法郎", "fǎ láng",
                Utils.getString(context, R.string.Reference_Unit98), ""
            ),
            Phrase(
                "生丁",
                "shēn dīng", Utils.getString(context, R.string.Reference_Unit99), ""
            ),
            Phrase(
                "马克", "mǎ kè",
                Utils.getString(context, R.string.Reference_Unit100), ""
            ),
            Phrase(
                "西班牙银币", "xī bān yá bǐ sāi tǎ",
                Utils.getString(context, R.string.Reference_Unit101), ""
            ),
            Phrase(
                "意大利里拉", "yì dà lì lǐ lā",
                Utils.getString(context, R.string.Reference_Unit102), ""
            )
        )
// 様々な日本語の測定単位
        variousUnitsVocabulary = listOf(
            Phrase(
                "カラット", "カラット",
                Utils.getString(context, R.string.Reference_Unit104), ""
            ), Phrase(
                "度", "ど",
                Utils.getString(context, R.string.Reference_Unit105) + "\n" +
                    Utils.getString(context, R.string.Reference_Unit106), ""
            ), Phrase(
                "秒", "びょう",
                Utils.getString(context, R.string.Reference_Unit108), ""
            ), Phrase(
                "分", "ふん",
                Utils.getString(context, R.string.Reference_Unit110), "= 60 秒"
            ), Phrase(
                "刻", "こく",
                Utils.getString(context, R.string.Reference_Unit112), "= 15 分"
            ), Phrase(
                "時", "じ",
                Utils.getString(context, R.string.Reference_Unit114), "= 60 分"
            ), Phrase(
                "日", "ひ",
                Utils.getString(context, R.string.Reference_Unit116), "= 24 時"
            ), Phrase(
                "年", "ねん",
                Utils.getString(context, R.string.Reference_Unit118), ""
            ), Phrase(
                "世紀", "せいき",
                Utils.getString(context, R.string.Reference_Unit120), " = 100 年"
            ), Phrase(
                "光年", "こうねん",
                Utils.getString(context, R.string.Reference_Unit122), ""
            )
        )
    }

    /**
     * Picks the phone or tablet tab bar, makes it visible and adds two tabs. The listener is
     * attached only after the first tab is selected, so it does not fire for that first selection.
     * That is why onCreateView fills the metric cards itself.
     */
    private fun setTabLayout() {
        // TabLayoutを取得
        var tabLayout: TabLayout? = null
        // Utils.isTablet decides which id is looked up. If the lookup returns null, every later
        // use of tabLayout is skipped through ?., and no tabs are created.
        if (!Utils.isTablet()) tabLayout = currentView?.findViewById(R.id.tabLayout)
        else tabLayout = currentView?.findViewById(R.id.tabLayoutTablet)

        tabLayout?.visibility = View.VISIBLE

// TabLayoutに最初のタブを追加
        val tab1: TabLayout.Tab? = tabLayout?.newTab()
        // newTab returns a tab whenever tabLayout is non-null, so the !! holds inside this check.
        if (tabLayout != null) {
            tabLayout.addTab(tab1!!)
        }
        tab1?.setText(Utils.getString(context, R.string.MainReference_23))

// TabLayoutに二番目のタブを追加
        val tab2: TabLayout.Tab? = tabLayout?.newTab()
        if (tabLayout != null) {
            tabLayout.addTab(tab2!!)
        }
        tab2?.setText(Utils.getString(context, R.string.MainReference_32))

        // 最初のタブを選択し、タブ切り替えイベントをリッスン
        tabLayout?.selectTab(tabLayout.getTabAt(0))
        // The listener is stored in tabSelectedListener before it is added. Each selection first
        // hides all three frames, so at most one frame is visible afterwards.
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                frameTraditional?.visibility = View.GONE
                frameMetric?.visibility = View.GONE
                frameEnglish?.visibility = View.GONE
                // Position 0 shows metric, 1 traditional and 2 English, and any other position
                // falls back to metric. Each branch sets its flag and then fills its cards, only
                // while the flag is still false. Coming back to a tab therefore only toggles
                // visibility; it does not append a second copy of the rows.
                when (tab.position) {
                    0 -> {
                        if (!metricDone) {
                            metricDone = true
                            // Metric の語彙を表示
                            setVocabulary(layoutMetricLength1!!, metricLength1Vocabulary)
                            setVocabulary(layoutMetricArea!!, metricAreaVocabulary)
                            setVocabulary(layoutMetricVolume!!, metricVolumeVocabulary)
                            setVocabulary(layoutMetricCapacity!!, metricCapacityVocabulary)
                            setVocabulary(layoutMetricWeight!!, metricWeightVocabulary)
                        }
                        frameMetric?.visibility = View.VISIBLE
                    }
                    1 -> {
                        if (!traditionalDone) {
                            traditionalDone = true
                            // Traditional の語彙を表示
                            setVocabulary(layoutTraditionalLength!!, traditionalLengthVocabulary)
                            setVocabulary(layoutTraditionalArea!!, traditionalAreaVocabulary)
                            setVocabulary(
                                layoutTraditionalCapacity!!,
                                traditionalCapacityVocabulary
                            )
                            setVocabulary(layoutTraditionalWeight!!, traditionalWeightVocabulary)
                        }
                        frameTraditional?.visibility = View.VISIBLE
                    }
                    2 -> {
                        if (!englishDone) {
                            englishDone = true
                            // English の語彙を表示
                            setVocabulary(layoutEnglishLength!!, englishLengthVocabulary)
                            setVocabulary(layoutEnglishCapacity!!, englishCapacityVocabulary)
                            setVocabulary(layoutEnglishWeight!!, englishWeightVocabulary)
                        }
                        frameEnglish?.visibility = View.VISIBLE
                    }
                    else -> {
                        if (!metricDone) {
                            metricDone = true
                            // Metric の語彙を表示
                            setVocabulary(layoutMetricLength1!!, metricLength1Vocabulary)
                            setVocabulary(layoutMetricArea!!, metricAreaVocabulary)
                            setVocabulary(layoutMetricVolume!!, metricVolumeVocabulary)
                            setVocabulary(layoutMetricCapacity!!, metricCapacityVocabulary)
                            setVocabulary(layoutMetricWeight!!, metricWeightVocabulary)
                        }
                        frameMetric?.visibility = View.VISIBLE
                    }
                }
            }

            // No work is needed here: hiding happens at the start of onTabSelected, and the frame
            // of a reselected tab is already visible.
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        }
        tabLayout?.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Appends one horizontal row per Phrase to layout, with a 1 dp gradient divider before every
     * row except the first. For example, the ten traditional length entries give ten rows and nine
     * dividers. Rows are only ever appended, never cleared, which is why callers guard each frame
     * with its Done flag. Nothing is added when the fragment has no context.
     */
    @SuppressLint("SetTextI18n")
    private fun setVocabulary(layout: LinearLayout, vocabulary: List<Phrase>) {
        var smallFont = false
        // This only matches when the list passed in is one of the five metric lists held in the
        // fields. Those lists get the smaller headword and the wider left column.
        if (vocabulary == metricLength1Vocabulary || vocabulary == metricAreaVocabulary || vocabulary == metricVolumeVocabulary || vocabulary == metricCapacityVocabulary || vocabulary == metricWeightVocabulary) {
            smallFont = true
        }
        // This local shadows the nullable property and is non-null from here on. The return
        // happens before any view is created, so layout is left unchanged.
        val context = context ?: return
        var view: View //Divider
        // The divider spans the full width and is 1 dp tall. Utils.dpToPx converts the dp value to
        // pixels, and toInt truncates it.
        val ll_divider = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            Utils.dpToPx(context, 1f).toInt()
        )

        // The left column has zero width and a weight, so the row's free width is split between
        // the two columns by their weights. Its margins are 20 dp on the outer left edge and 10 dp
        // on the other sides.
        val ll_params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        ll_params.setMargins(
            Utils.dpToPx(context, 20f).toInt(), Utils.dpToPx(context, 10f).toInt(),
            Utils.dpToPx(context, 10f).toInt(), Utils.dpToPx(context, 10f).toInt()
        )
        // Normal lists weigh the left column 0.8 against 1 on the right, giving the left about 0.8
        // / 1.8 ≈ 44 % of the free width. Metric lists swap the weights to 1 against 0.8, giving
        // the left about 56 %.
        if (!smallFont) ll_params.weight = 0.8f else ll_params.weight = 1f
        ll_params.gravity = Gravity.CENTER_VERTICAL
        // This mirrors the left column's params, with 20 dp on the outer right edge and 10 dp on
        // the left. The gap between the two columns is therefore 10 + 10 = 20 dp.
        val ll_params2 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        ll_params2.setMargins(
            Utils.dpToPx(context, 10f).toInt(), Utils.dpToPx(context, 10f).toInt(),
            Utils.dpToPx(context, 20f).toInt(), Utils.dpToPx(context, 10f).toInt()
        )
        if (!smallFont) ll_params2.weight = 1f else ll_params2.weight = 0.8f
        ll_params2.gravity = Gravity.CENTER_VERTICAL
        // Shared by the headword and the reading, which are centred horizontally in the left
        // column.
        val ll_params3 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ll_params3.gravity = Gravity.CENTER_HORIZONTAL
        // Used for both texts in the right column, which are aligned to the start edge.
        val ll_params4 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ll_params4.gravity = Gravity.START
        // These views are reassigned on each pass of the loop. The params objects above are built
        // once per call and shared by every row.
        var linearLayout: LinearLayout?
        var linearLayoutInside: LinearLayout?
        var linearLayoutInside2: LinearLayout?
        var textView_1: TextView
        var textView_2: TextView?
        var textView_3: TextView?
        for (i in 0 until vocabulary.size) {
            // Dividers go only between rows, so a one-entry list gets none and an empty list adds
            // nothing at all.
            if (i > 0) {
                view = View(context)
                view.layoutParams = ll_divider
                view.setBackgroundResource(R.drawable.divider_gradient)
                layout.addView(view)
            }
            val obj = vocabulary[i]

            linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL


            linearLayoutInside = LinearLayout(context)
            linearLayoutInside.orientation = LinearLayout.VERTICAL
            linearLayoutInside.layoutParams = ll_params
            // The tap passes the first text to showChineseDetails with its parentheses dropped:
            // "(银)两" is passed as "银两". A slash stays, so "毛/毫" is passed unchanged. obj is a new
            // val on each pass, so each row's listener keeps its own phrase.
            linearLayoutInside.setOnClickListener {
                // "("と")"を削除してから、前後の空白を除去
                showChineseDetails(
                    if (obj.japanese.contains("(")) obj.japanese.replace("(", "").replace(")", "").trim()
                    else obj.japanese.trim()
                )
            }

            textView_1 = TextView(context)
            textView_1.text = obj.japanese.trim()
            textView_1.setTextColor(
                Utils.getColor(
                    context,
                    R.color.main_grey
                )
            )
            textView_1.typeface = ResourcesCompat.getFont(
                context,
                R.font.myfontc
            )
            textView_1.gravity = Gravity.CENTER_HORIZONTAL
            // Metric rows use 16 sp so that long katakana names fit, and all other lists use 26
            // sp.
            textView_1.textSize = if (smallFont) 16f else 26f
            textView_1.layoutParams = ll_params3

            // Api26Helper is called only on API 26 (Android O) and above. On older versions the
            // headword keeps only the settings made above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Api26Helper.applyHeadwordStyle(textView_1)
            linearLayoutInside.addView(textView_1)

            textView_2 = TextView(context)
            textView_2.text = obj.reading.trim()
            textView_2.setTextColor(
                Utils.getColor(
                    context,
                    R.color.text_grey_light
                )
            )
            textView_2.textSize = 13f
            textView_2.layoutParams = ll_params3
            linearLayoutInside.addView(textView_2)

            // The reading line is hidden when it equals the headword after trimming. For example,
            // a headword and reading that are both "メートル" give a single centred line.
            if (obj.japanese.trim() == obj.reading.trim())
                textView_2.visibility = View.GONE

            linearLayoutInside2 = LinearLayout(context)
            linearLayoutInside2.orientation = LinearLayout.VERTICAL
            linearLayoutInside2.layoutParams = ll_params2

            // The translation line is added only when ConjugationTextHelper.length reports more
            // than zero. The right column is added to the row either way, so the two-column weight
            // split is kept.
            if (ConjugationTextHelper.length(obj.translation) > 0) {
                textView_3 = TextView(context)
                textView_3.text = obj.translation.trim()
                textView_3.setTextColor(
                    Utils.getColor(
                        context,
                        R.color.main_grey_medium_light
                    )
                )
                textView_3.textSize = 16f
                textView_3.layoutParams = ll_params4
                linearLayoutInside2.addView(textView_3)
            }

            // A null or blank example adds no line. A non-blank one is trimmed and shown below the
            // translation in a smaller, lighter style.
            if ((obj.example?.trim() ?: "").length > 0) {
                textView_3 = TextView(context)
                textView_3.text = obj.example?.trim() ?: ""
                textView_3.setTextColor(
                    Utils.getColor(
                        context,
                        R.color.text_grey_light
                    )
                )
                textView_3.textSize = 14f
                textView_3.layoutParams = ll_params4
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Api26Helper.applyNoteStyle(textView_3)
                }
                linearLayoutInside2.addView(textView_3)
            }

            // The left column goes in before the right. Because the divider was added before the
            // row, the children of layout run divider, row, divider, row.
            linearLayout.addView(linearLayoutInside)
            linearLayout.addView(linearLayoutInside2)

            layout.addView(linearLayout)
        }
    }

    /**
     * Runs only after setHasOptionsMenu(true), which is called only outside details mode. Clearing
     * first drops items added earlier, so before super runs the menu holds only what
     * StudyListFactory.setupMenu adds.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        StudyListFactory.setupMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Order matters here: the category and all views are resolved first, setData runs before any
     * setVocabulary call, and the reveal is posted last, so it runs after this method has returned
     * the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

// Bundleから 'type' の値を取得。これがnullの場合は 'StudyCategory.Measures' を使用する。
        referenceType = (arguments?.getSerializable("type") as? StudyCategory)
            ?: StudyCategory.Measures

// 指定されたlayout資源を膨らませると、変数を更新する
        val view = inflater.inflate(R.layout.fragment_reference_japanese, container, false)
        currentView = view

// ビューのアルファ値を0.0に設定。これは通常、アニメーションの開始点として使用される
        currentView?.alpha = 0f


// ツールバーを取得し、referenceTypeに基づいてタイトルを決める
        toolbar = view.findViewById(R.id.toolbar)
        // Measures and Currency each get their own title. VariousUnits and every other category
        // share MainReference_22.
        val title = when (referenceType) {
            StudyCategory.Measures -> Utils.getString(context, R.string.MainReference_20)
            StudyCategory.Currency -> Utils.getString(context, R.string.MainReference_21)
            else -> Utils.getString(context, R.string.MainReference_22)
        }

        // Outside details mode the fragment takes over the activity's action bar. requireActivity
        // throws when the fragment is not attached, and the cast requires a CustomActivity. In
        // details mode only the title is set, and the navigation icon is removed.
        if (!isDetails) {
            activity = requireActivity() as CustomActivity
            activity!!.setSupportActionBar(toolbar)
            // 戻るボタンを表示するための設定
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity?.title = title
            toolbar.title = title
            toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24)
            // Back navigation goes through the activity's onBackPressed, as in the companion's
            // onNavigationClick.
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
            setHasOptionsMenu(true)
        } else {
            toolbar.navigationIcon = null
            toolbar.title = title
        }

        // 各フレームを取得
        scrollView = currentView?.findViewById<ScrollView>(R.id.buttonLayout)
        frameMeasures = currentView?.findViewById<FrameLayout>(R.id.languageLayout)
        frameCurrencies = currentView?.findViewById<FrameLayout>(R.id.countryLayout)
        frameVariousUnits = currentView?.findViewById<FrameLayout>(R.id.variousUnitsLayout)


        // 各通貨や測定単位に関するカードビューとレイアウトを設定
        // カードビューとレイアウトを取得し、エレベーションを設定

        // Traditional Length Setting
        frameTraditional = currentView?.findViewById<LinearLayout>(R.id.traditionalFrame)
        cardViewTraditionalLength =
            currentView?.findViewById<MaterialCardView>(R.id.traditionalLength)
        // Dark mode gets an elevation of 14 and light mode 7, the same pair for every card below.
        // The !! throws if the card id is absent from the inflated layout.
        ViewCompat.setElevation(
            cardViewTraditionalLength!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutTraditionalLength = currentView?.findViewById<LinearLayout>(R.id.traditionalLength1)
        cardViewTraditionalArea = currentView?.findViewById<MaterialCardView>(R.id.traditionalArea)
        ViewCompat.setElevation(
            cardViewTraditionalArea!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutTraditionalArea = currentView?.findViewById<LinearLayout>(R.id.traditionalArea1)
        cardViewTraditionalCapacity =
            currentView?.findViewById<MaterialCardView>(R.id.traditionalCapacity)
        ViewCompat.setElevation(
            cardViewTraditionalCapacity!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutTraditionalCapacity =
            currentView?.findViewById<LinearLayout>(R.id.traditionalCapacity1)
        cardViewTraditionalWeight =
            currentView?.findViewById<MaterialCardView>(R.id.traditionalWeight)
        ViewCompat.setElevation(
            cardViewTraditionalWeight!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutTraditionalWeight = currentView?.findViewById<LinearLayout>(R.id.traditionalWeight1)

// Metric Setting
        frameMetric = currentView?.findViewById<LinearLayout>(R.id.metricFrame)
        cardViewMetricLength1 = currentView?.findViewById<MaterialCardView>(R.id.metricLength1)
        ViewCompat.setElevation(
            cardViewMetricLength1!!, if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutMetricLength1 = currentView?.findViewById<LinearLayout>(R.id.metricLength11)
        cardViewMetricArea = currentView?.findViewById<MaterialCardView>(R.id.metricArea)
        ViewCompat.setElevation(
            cardViewMetricArea!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutMetricArea = currentView?.findViewById<LinearLayout>(R.id.metricArea1)
        cardViewMetricVolume = currentView?.findViewById<MaterialCardView>(R.id.metricVolume)
        ViewCompat.setElevation(
            cardViewMetricVolume!!, if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutMetricVolume = currentView?.findViewById<LinearLayout>(R.id.metricVolume1)
        cardViewMetricCapacity = currentView?.findViewById<MaterialCardView>(R.id.metricCapacity)
        ViewCompat.setElevation(
            cardViewMetricCapacity!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutMetricCapacity = currentView?.findViewById<LinearLayout>(R.id.metricCapacity1)
        cardViewMetricWeight = currentView?.findViewById<MaterialCardView>(R.id.metricWeight)
        ViewCompat.setElevation(
            cardViewMetricWeight!!, if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutMetricWeight = currentView?.findViewById<LinearLayout>(R.id.metricWeight1)

// English Setting
        frameEnglish = currentView?.findViewById<LinearLayout>(R.id.englishFrame)
        cardViewEnglishLength = currentView?.findViewById<MaterialCardView>(R.id.englishLength)
        ViewCompat.setElevation(
            cardViewEnglishLength!!, if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutEnglishLength = currentView?.findViewById<LinearLayout>(R.id.englishLength1)
        cardViewEnglishCapacity = currentView?.findViewById<MaterialCardView>(R.id.englishCapacity)
        ViewCompat.setElevation(
            cardViewEnglishCapacity!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutEnglishCapacity = currentView?.findViewById<LinearLayout>(R.id.englishCapacity1)
        cardViewEnglishWeight = currentView?.findViewById<MaterialCardView>(R.id.englishWeight)
        ViewCompat.setElevation(
            cardViewEnglishWeight!!, if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutEnglishWeight = currentView?.findViewById<LinearLayout>(R.id.englishWeight1)


// Modern通貨設定
        cardViewCurrencyModern = currentView?.findViewById<MaterialCardView>(R.id.currencyModern)
        ViewCompat.setElevation(
            cardViewCurrencyModern!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutCurrencyModern = currentView?.findViewById<LinearLayout>(R.id.currencyModern1)

// 伝統通貨設定
        cardViewCurrencyTraditional =
            currentView?.findViewById<MaterialCardView>(R.id.currencyTraditional)
        ViewCompat.setElevation(
            cardViewCurrencyTraditional!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutCurrencyTraditional =
            currentView?.findViewById<LinearLayout>(R.id.currencyTraditional1)

// 国際通貨の設定
        cardViewCurrencyInternational =
            currentView?.findViewById<MaterialCardView>(R.id.currencyInternational)
        ViewCompat.setElevation(
            cardViewCurrencyInternational!!,
            if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutCurrencyInternational =
            currentView?.findViewById<LinearLayout>(R.id.currencyInternational1)

// 様々な単位の設定
        cardViewVariousUnits = currentView?.findViewById<MaterialCardView>(R.id.variousUnits)
        ViewCompat.setElevation(
            cardViewVariousUnits!!, if (Utils.isDarkMode(context)) 14f else 7f
        )
        layoutVariousUnits = currentView?.findViewById<LinearLayout>(R.id.variousUnits1)

        // currentView was set to the inflated view at the top of this method, so the !! holds.
        progressBar = currentView!!.findViewById(R.id.progress_bar)

        // All three category frames start hidden, and the when below reveals at most one. A
        // category with no branch leaves the screen with only the toolbar once the reveal has run.
        frameMeasures?.visibility = View.GONE
        frameCurrencies?.visibility = View.GONE
        frameVariousUnits?.visibility = View.GONE

// 語彙データを作成し、referenceTypeに応じたフレームと語彙を表示
        traditionalDone = false
        englishDone = false
        // Runs here, once the fragment has a context for the resource lookups, and before the
        // branches below draw any list.
        setData()
        when (referenceType) {
            StudyCategory.Measures -> {
                frameMeasures?.visibility = View.VISIBLE

// 上部にタブ設定
                setTabLayout()

                // Metric の語彙を表示
                setVocabulary(layoutMetricLength1!!, metricLength1Vocabulary)
                setVocabulary(layoutMetricArea!!, metricAreaVocabulary)
                setVocabulary(layoutMetricVolume!!, metricVolumeVocabulary)
                setVocabulary(layoutMetricCapacity!!, metricCapacityVocabulary)
                setVocabulary(layoutMetricWeight!!, metricWeightVocabulary)
                // Setting the flag after filling means that returning to tab 0 later only shows
                // frameMetric again; it does not append a second copy of each row.
                metricDone = true
            }
            // The three currency cards are filled together, with no tabs, since all of them sit in
            // the one currency frame.
            StudyCategory.Currency -> {
                frameCurrencies?.visibility = View.VISIBLE
                // Currency Modern の語彙を表示
                setVocabulary(layoutCurrencyModern!!, currencyModernVocabulary)
                // Currency Traditional の語彙を表示
                setVocabulary(layoutCurrencyTraditional!!, currencyTraditionalVocabulary)
                // Currency International の語彙を表示
                setVocabulary(layoutCurrencyInternational!!, currencyInternationalVocabulary)
            }
            StudyCategory.VariousUnits -> {
                frameVariousUnits?.visibility = View.VISIBLE
// Various Units の語彙を表示
                setVocabulary(layoutVariousUnits!!, variousUnitsVocabulary)
            }
            else -> {
            }
        }

// 描画後にプログレスバーを隠し、ビューを不透明にする
        currentView?.post {
            progressBar.visibility = View.GONE
            // currentView is read again when the runnable runs. If it has become null by then,
            // only the progress bar changes.
            val currentView = currentView
            currentView?.alpha = 1f
        }

        return view
    }

    /**
     * Static entry points for outside callers. Each one takes the fragment explicitly and reaches
     * its private members, which a companion object may access.
     */
    companion object {
        @JvmStatic
        fun onNavigationClick(fragment: ReferenceMeasureFragment, view: View) {
            // Does nothing in details mode, because activity is null there.
            fragment.activity?.onBackPressed()
        }

        /** Opens the details of a unit, looked up without its parentheses: "貫(目)" as "貫目". */
        @JvmStatic
        fun onVocabularyItemClick(phrase: Phrase, fragment: ReferenceMeasureFragment, view: View) {
            // Uses the same parenthesis stripping as the row click in setVocabulary. A slash
            // stays, so "毛/毫" is passed unchanged.
            fragment.showChineseDetails(
                if (phrase.japanese.contains("(")) phrase.japanese.replace("(", "").replace(")", "").trim()
                else phrase.japanese.trim()
            )
        }

        /** Once the rows are laid out, the progress bar goes and the screen turns opaque. */
        @JvmStatic
        fun revealContent(fragment: ReferenceMeasureFragment) {
            // Does the same as the runnable posted in onCreateView. progressBar is lateinit, so
            // calling this before onCreateView assigns it throws
            // UninitializedPropertyAccessException.
            fragment.progressBar.visibility = View.GONE
            fragment.currentView?.alpha = 1f
        }
    }
}
