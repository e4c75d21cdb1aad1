/*
 * Shows kana reference charts as grids inside one of three containers (hiragana, katakana, or a
 * third list headed by string resources), chosen from the fragment's study category. onCreateView
 * sets up the toolbar, then posts refreshKana, which fills the row lists in setKana and calls
 * checkSelectedFilter to show one container and build its grid. buildGrid turns each list entry
 * into either a full-width header that can speak its reading or a row of tappable cells, doing the
 * work 100 ms later on the UI thread and then hiding that grid's progress bar. Cell taps go
 * through the companion's handlers, which share one debounce timestamp and open an item details
 * screen.
 */
package com.calderix.japaneseguru.ui.reference.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import kana.KanaConverter
import app.database.KanaClassifier
import app.database.StudyCategory
import app.database.WordEntry
import kotlin.jvm.internal.Ref

/**
 * Constructor arguments are fallbacks: a "type" entry in the fragment's arguments Bundle wins over
 * type. With isDetails true the fragment keeps its own toolbar and never takes over the activity's
 * action bar, so the activity field stays null.
 */
class ReferenceKanaFragment(
    private val type: StudyCategory? = null,
    private var isDetails: Boolean = false
) : CustomFragment() {
    /**
     * Resolved category; onCreateView maps Hiragana to selection 0, Katakana to 1 and any other
     * value to 2.
     */
    private var referenceType = StudyCategory.None
    /**
     * Index passed to checkSelectedFilter: 0 builds the hiragana grid, 1 the katakana grid, 2 the
     * hard grid.
     */
    private var kanaSelection = 0
    var navigationView: TabLayout? = null
    /**
     * Read in onCreateView; buildGrid checks the theme again for each cell instead of using this
     * field.
     */
    var isDark = false
    lateinit var toolbar: Toolbar
    lateinit var mainLayout: FrameLayout
    private var progressBarHiragana: CircularProgressBar? = null
    private var progressBarKatakana: CircularProgressBar? = null
    /**
     * Sizes in dp, stored with portrait meaning whatever the current orientation; see
     * onCreateView.
     */
    private var screenHeight = 0
    private var screenWidth = 0
    /**
     * Row source for both the hiragana and the katakana grid; setKana replaces the list on every
     * refresh.
     */
    private var kana: MutableList<String> = ArrayList()
    /**
     * Row source for the hard grid, in the same entry format as kana.
     */
    private var kanaHard: MutableList<String> = ArrayList()
    /**
     * Set by the set* methods as soon as their grid is scheduled, before the delayed build has
     * added any views.
     */
    private var hiraganaLoaded = false
    private var katakanaLoaded = false
    private var hardLoaded = false

    /**
     * elapsedRealtime of the last accepted cell tap; onKanaClick and onKanaItemClick both read and
     * write it, so a tap handled by either blocks both for one second.
     */
    private var lastClickTime: Long = 0

    /**
     * Assigned only in the non-details branch of onCreateView; while it is null the click handlers
     * fall back to MainActivity.instance and onBackClick does nothing.
     */
    private var activity: CustomActivity? = null

    /**
     * buildGrid sorts each cell's views into these lists by grid and row parity: views in even
     * rows go to the Alternate lists, views in odd rows to the plain ones. Only the hiragana and
     * katakana grids fill them; cells of the hard grid go into none.
     */
    private val kanaTextViewsHiragana = ArrayList<TextView>()
    private val kanaTextViewsKatakana = ArrayList<TextView>()
    private val kanaTextViewsHiraganaAlternate = ArrayList<TextView>()
    private val kanaTextViewsKatakanaAlternate = ArrayList<TextView>()
    private val oppositesTextViewsHiragana = ArrayList<TextView>()
    private val romajiTextViewsHiragana = ArrayList<TextView>()
    private val oppositesTextViewsHiraganaAlternate = ArrayList<TextView>()
    private val romajiTextViewsHiraganaAlternate = ArrayList<TextView>()
    private val oppositesTextViewsKatakana = ArrayList<TextView>()
    private val romajiTextViewsKatakana = ArrayList<TextView>()
    private val oppositesTextViewsKatakanaAlternate = ArrayList<TextView>()
    private val romajiTextViewsKatakanaAlternate = ArrayList<TextView>()

    @SuppressLint("InflateParams", "ResourceAsColor")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isDark = Utils.isDarkTheme(context)
        // The safe cast lets a missing or non-StudyCategory argument fall through to the
        // constructor's type, and from there to Hiragana.
        referenceType = arguments?.getSerializable("type") as? StudyCategory ?: type ?: StudyCategory.Hiragana
        val v =
            inflater.inflate(R.layout.fragment_reference_kana, container, false)
        // Everything later, including the delayed grid build and the view lookups in
        // checkSelectedFilter, reaches the layout through currentView.
        currentView = v

        requireContext().resources.getString(R.string.referenceKanas)

        // Title and grid index are chosen together; Kana and every other category land in the last
        // branch and show the hard grid.
        val title = if (referenceType == StudyCategory.Hiragana) {
            kanaSelection = 0
            resources.getString(R.string.referenceHiragana)
        } else if (referenceType == StudyCategory.Katakana) {
            kanaSelection = 1
            resources.getString(R.string.referenceKatakana)
        } else {
            kanaSelection = 2
            resources.getString(R.string.referenceConfused)
        }

        val toolbar = v.findViewById<Toolbar>(R.id.toolbar)
        this.toolbar = toolbar
        // Standalone mode: the fragment's toolbar becomes the activity's action bar, with an up
        // arrow wired to onBackClick.
        if (!isDetails) {
            toolbar.title = title
            // On the first call activity is still null here, so the title is only copied to the
            // activity when onCreateView runs again on the same instance.
            if (activity != null) {
                activity!!.title = toolbar.title
            }

            // The cast throws ClassCastException if the host activity is not a CustomActivity.
            activity = requireActivity() as CustomActivity
            activity!!.setSupportActionBar(v.findViewById(R.id.toolbar))
            if (activity!!.supportActionBar != null)
                activity!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp)
            toolbar.setNavigationOnClickListener { onBackClick(this, it) }

            setHasOptionsMenu(true)
        } else {
            // Embedded mode: no navigation icon, and only the Kana category gets the options menu,
            // whose check item is handled by consumeMenuClick.
            toolbar.navigationIcon = null
            toolbar.title = title
            if (referenceType == StudyCategory.Kana) {
                toolbar.inflateMenu(R.menu.reference_kana_options_menu)
                toolbar.menu?.findItem(R.id.action_check_kana)
                    ?.setOnMenuItemClickListener { consumeMenuClick(it) }
            }
        }

        // In landscape the configuration values are swapped on storage. Example: a landscape
        // configuration of 800 by 400 dp is stored as screenWidth 400 and screenHeight 800, the
        // same as the portrait reading.
        if (Utils.getDeviceOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = currentView!!.context.resources.configuration.screenWidthDp
            screenHeight = currentView!!.context.resources.configuration.screenHeightDp
        } else {
            screenHeight = currentView!!.context.resources.configuration.screenWidthDp
            screenWidth = currentView!!.context.resources.configuration.screenHeightDp

        }

        // Posted so that the lists and grids are built after onCreateView has returned the
        // inflated view; refreshKana needs currentView to be set.
        currentView?.post { refreshKana(this) }

        // Turns off the options menu enabled in the standalone branch; menu visibility itself
        // stays on.
        setHasOptionsMenu(false)
        setMenuVisibility(true)
        return currentView
    }

    @SuppressLint("InflateParams")
    private fun buildGrid(
        kanaList: List<String>,
        gv: GridLayout,
        isKatana: Boolean = false,
        isHard: Boolean = false
    ) {
        // Captured before the delay; if there is no view, the grid stays empty and its progress
        // bar keeps showing.
        val context = currentView?.context ?: return

        // Only this grid's non-alternate view lists are reset here.
        if (!isKatana) {
            kanaTextViewsHiragana.clear()
            oppositesTextViewsHiragana.clear()
            romajiTextViewsHiragana.clear()
        } else {
            kanaTextViewsKatakana.clear()
            oppositesTextViewsKatakana.clear()
            romajiTextViewsKatakana.clear()
        }

        // All view creation runs 100 ms later on the UI thread via currentView; until then gv has
        // no children and the progress bar is visible.
        currentView?.postDelayed({

            var textViewKana: TextView
            var textViewKanaRomanized: TextView
            var textViewKanaOpposite: TextView
            var row = 0
            var col = 0
            var kanaRomanized: String
            var kanaOpposite: String

            // Each of these four param objects is shared by every TextView of one role built in
            // this call, such as all header titles or all romanized lines.
            var nameParamsOpposites: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            nameParamsOpposites.setMargins(
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 16f).toInt(),
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 8f).toInt()
            )
            nameParamsOpposites.gravity = Gravity.CENTER

            var nameParamsRomaji: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            nameParamsRomaji.setMargins(
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 5f).toInt(),
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 0f).toInt()
            )
            nameParamsRomaji.gravity = Gravity.CENTER

            var nameParamsKana: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            nameParamsKana.setMargins(
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 0f).toInt()
            )
            nameParamsKana.gravity = Gravity.CENTER

            var nameParamsLagerFont: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            nameParamsLagerFont.setMargins(
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 0f).toInt(),
                Utils.dpToPx(context, 5f).toInt()
            )
            nameParamsLagerFont.gravity = Gravity.CENTER

            // The hiragana grid reserves 36 rows even though the loop below stops after 32
            // entries; the other grids reserve one row per list entry, headers included.
            if (!isHard) {
                if (!isKatana)
                    gv.rowCount = 36
                else {
                    gv.rowCount = kanaList.size
                }
            } else {
                gv.rowCount = kanaList.size
            }

            // Counts list entries of every kind, headers and cell rows alike, for the hiragana
            // cut-off at the end of the loop.
            var maxItems = 0

            for (s in kanaList) {
                // Header entry: the text after the dash is shown in one bold cell that spans
                // columns 0 to 4 of its own row.
                if (s.startsWith("-")) {
                    var params: GridLayout.LayoutParams = GridLayout.LayoutParams(
                        GridLayout.spec(
                            GridLayout.UNDEFINED,
                            GridLayout.FILL, 1f
                        ),
                        GridLayout.spec(
                            GridLayout.UNDEFINED,
                            GridLayout.FILL, 1f
                        )
                    )
                    params.height = GridLayout.LayoutParams.WRAP_CONTENT
                    params.width = GridLayout.LayoutParams.WRAP_CONTENT
                    params.setMargins(0, 0, 0, 8)
                    params.setGravity(Gravity.CENTER_HORIZONTAL)
                    params.columnSpec =
                        GridLayout.spec(0, 5, GridLayout.FILL, 1f)
                    params.rowSpec =
                        GridLayout.spec(row, 1, GridLayout.FILL, 1f)
                    val layout = FrameLayout(context)

                    val textView = TextView(context)
                    val text = s.substring(1)
                    // The leading line break adds space above the title; speakKana strips it again
                    // to find the entry in the list.
                    textView.text = "\n$text"
                    textView.textSize = 16f
                    textView.gravity = Gravity.CENTER
                    textView.setTextColor(Utils.res(context, R.color.black_density_100))
                    textView.setTypeface(null, Typeface.BOLD)

                    textView.layoutParams = nameParamsOpposites

                    layout.setBackgroundColor(Utils.res(context, R.color.divider_background))

                    layout.layoutParams = params
                    layout.addView(textView)
                    // A header tap speaks through speakKana rather than opening details, and it
                    // passes the list this grid was built from.
                    layout.setOnClickListener { speakKana(kanaList, textView, it) }

                    gv.addView(layout)

                    row++
                } else {
                    // The U+3000 ideographic space separates cells; a five-cell row fills columns
                    // 0 to 4.
                    for (kanjiText in s.split(*charArrayOf('　'))) {
                        // A failure in one cell is logged and that cell is skipped. Because col++
                        // is inside the try, the next cell then takes the failed cell's column.
                        try {
                            // Hiragana and katakana cell: three stacked lines, namely the main
                            // text, the opposite line and the romanized line.
                            if (!isHard) {
                                var params = GridLayout.LayoutParams(
                                    GridLayout.spec(
                                        GridLayout.UNDEFINED,
                                        GridLayout.FILL,
                                        1f
                                    ),
                                    GridLayout.spec(
                                        GridLayout.UNDEFINED,
                                        GridLayout.FILL,
                                        1f
                                    )
                                )
                                params.height = GridLayout.LayoutParams.WRAP_CONTENT
                                params.width = GridLayout.LayoutParams.WRAP_CONTENT
                                params.setMargins(0, 5, 0, 5)
                                params.setGravity(Gravity.FILL)
                                params.columnSpec =
                                    GridLayout.spec(col, 1, GridLayout.FILL, 1f)
                                params.rowSpec =
                                    GridLayout.spec(row, 1, GridLayout.FILL, 1f)

                                // "*" marks an empty slot, and removing it leaves blank text for
                                // that cell.
                                var boldedKanji = kanjiText.replace("*", "")
                                // In katakana mode the large text is replaced by
                                // KanaConverter.toRomaji output; katakana input is passed through
                                // toHiragana first, and text that tests as neither hiragana nor
                                // katakana is kept as it is.
                                if (isKatana) {
                                    val k = KanaConverter(4)
                                    var romaji = boldedKanji
                                    if (k.isHiragana(romaji)) {
                                        romaji = KanaConverter.toRomaji(romaji)
                                    } else if (k.isKatakana(romaji)) {
                                        romaji =
                                            KanaConverter.toRomaji(k.toHiragana(romaji))
                                    }
                                    boldedKanji = romaji
                                }

                                // Main text is drawn at 30 sp and shares the param object named
                                // for romaji.
                                textViewKana = TextView(context)
                                textViewKana.text = boldedKanji
                                textViewKana.textSize = 30f
                                textViewKana.gravity = Gravity.CENTER
                                textViewKana.layoutParams = nameParamsRomaji

                                // Even rows get the stripe background and top padding, and the
                                // matching branches below add bottom padding, so the three lines
                                // read as one shaded block. Row also counts header rows, so the
                                // stripe pattern does not restart with each section.
                                if (row % 2 == 0) {
                                    textViewKana.setPadding(0, Utils.dpToPx(context, 8f).toInt(), 0, 0)
                                    textViewKana.setBackgroundColor(
                                        Utils.res(
                                            context,
                                            R.color.divider_background
                                        )
                                    )
                                    if (!isKatana) {
                                        kanaTextViewsHiraganaAlternate.add(textViewKana)
                                    } else {
                                        kanaTextViewsKatakanaAlternate.add(textViewKana)
                                    }
                                } else {
                                    if (!isKatana) {
                                        kanaTextViewsHiragana.add(textViewKana)
                                    } else {
                                        kanaTextViewsKatakana.add(textViewKana)
                                    }
                                }

                                if (boldedKanji.contains("") || boldedKanji.contains("") || boldedKanji.contains("") || boldedKanji.contains("")) {
                                    textViewKana.setTextColor(
                                        Utils.res(
                                            context,
                                            R.color.black_density_100
                                        )
                                    )
                                } else {
                                    textViewKana.setTextColor(
                                        Utils.res(
                                            context,
                                            R.color.reference_kana_font_color
                                        )
                                    )
                                    textViewKana.setTypeface(null, Typeface.BOLD)
                                }
                                // A blank cell skips romanization; its empty kanaRomanized later
                                // keeps the cell from getting a click listener.
                                if (boldedKanji.replace("*", "").isNotEmpty()) {
                                    kanaRomanized = KanaConverter(4).romanize(
                                        boldedKanji.replace("*", ""),
                                        false
                                    )
                                    if (boldedKanji == "")
                                        kanaRomanized = ""
                                    else if (boldedKanji == "")
                                        kanaRomanized = ""
                                } else {
                                    kanaRomanized = ""
                                }

                                // Hiragana mode: the opposite line shows the romaji of the cell.
                                // Katakana mode: katakana becomes hiragana, text that tests as
                                // romaji (which the large text now holds) becomes katakana, and
                                // anything else is shown as it is.
                                textViewKanaOpposite = TextView(context)
                                if (!isKatana) {
                                    val k = KanaConverter(4)
                                    var romaji = boldedKanji
                                    if (k.isHiragana(romaji)) {
                                        romaji = KanaConverter.toRomaji(romaji)
                                    } else if (k.isKatakana(romaji)) {
                                        romaji =
                                            KanaConverter.toRomaji(k.toHiragana(romaji))
                                    }
                                    textViewKanaOpposite.text = romaji
                                } else {
                                    val k = KanaConverter(4)
                                    val hiragana = boldedKanji
                                    if (k.isKatakana(hiragana)) {
                                        kanaOpposite = k.toHiragana(hiragana)
                                    } else if (KanaConverter.isRomaji(hiragana)) {
                                        kanaOpposite = KanaConverter.toKatakana(hiragana)
                                    } else {
                                        kanaOpposite = boldedKanji
                                    }
                                    textViewKanaOpposite.text = kanaOpposite
                                }
                                textViewKanaOpposite.textSize = 16f
                                textViewKanaOpposite.gravity = Gravity.CENTER
                                textViewKanaOpposite.layoutParams = nameParamsKana
                                // The dark theme uses black_density_100 here, and the light theme
                                // uses the dedicated opposite colour.
                                if (Utils.isDarkTheme(context)) textViewKanaOpposite.setTextColor(
                                    Utils.res(context, R.color.black_density_100)
                                )
                                else {
                                    textViewKanaOpposite.setTextColor(
                                        Utils.res(
                                            context,
                                            R.color.reference_kana_opposite_color
                                        )
                                    )
                                }
                                if (row % 2 == 0) {
                                    textViewKanaOpposite.setBackgroundColor(
                                        Utils.res(
                                            context,
                                            R.color.divider_background
                                        )
                                    )
                                    textViewKanaOpposite.setPadding(
                                        0,
                                        0,
                                        0,
                                        Utils.dpToPx(context, 8f).toInt()
                                    )
                                    if (!isKatana) oppositesTextViewsHiraganaAlternate.add(
                                        textViewKanaOpposite
                                    )
                                    else oppositesTextViewsKatakanaAlternate.add(textViewKanaOpposite)
                                } else {
                                    if (!isKatana) oppositesTextViewsHiragana.add(
                                        textViewKanaOpposite
                                    )
                                    else oppositesTextViewsKatakana.add(textViewKanaOpposite)
                                }

                                textViewKanaOpposite.visibility = View.VISIBLE

                                textViewKanaRomanized = TextView(context)
                                textViewKanaRomanized.text = kanaRomanized
                                textViewKanaRomanized.textSize = 16f
                                textViewKanaRomanized.gravity = Gravity.CENTER
                                textViewKanaRomanized.layoutParams = nameParamsLagerFont
                                // In the light theme the romanized line is also dimmed to 70%
                                // alpha.
                                if (Utils.isDarkTheme(context)) textViewKanaRomanized.setTextColor(
                                    Utils.res(context, R.color.solar_white)
                                )
                                else {
                                    textViewKanaRomanized.setTextColor(
                                        Utils.res(
                                            context,
                                            R.color.black_density_100
                                        )
                                    )
                                    textViewKanaRomanized.alpha = 0.7f
                                }
                                if (row % 2 == 0) {
                                    textViewKanaRomanized.setBackgroundColor(
                                        Utils.res(
                                            context,
                                            R.color.divider_background
                                        )
                                    )
                                    textViewKanaRomanized.setPadding(
                                        0,
                                        0,
                                        0,
                                        Utils.dpToPx(context, 8f).toInt()
                                    )
                                    if (!isKatana) romajiTextViewsHiraganaAlternate.add(
                                        textViewKanaRomanized
                                    )
                                    else romajiTextViewsKatakanaAlternate.add(textViewKanaRomanized)
                                } else {
                                    if (!isKatana) romajiTextViewsHiragana.add(textViewKanaRomanized)
                                    else romajiTextViewsKatakana.add(textViewKanaRomanized)
                                }

                                textViewKanaRomanized.visibility = View.VISIBLE

                                // Vertical container that carries the grid position; its children
                                // keep their shared LinearLayout params.
                                val lila = LinearLayout(context)
                                lila.orientation = LinearLayout.VERTICAL
                                lila.layoutParams = params
                                lila.addView(textViewKana)
                                lila.addView(textViewKanaOpposite)
                                lila.addView(textViewKanaRomanized)

                                // Only cells with a romanized reading are tappable. The tap goes
                                // to onKanaItemClick with boldedKanji, which in katakana mode
                                // holds the romaji text rather than the kana.
                                if (kanaRomanized.isNotEmpty()) {
                                    lila.setOnClickListener { onKanaItemClick(this, boldedKanji, it) }
                                }

                                gv.addView(lila)
                                col++
                            } else {
                                val params = GridLayout.LayoutParams(
                                    GridLayout.spec(
                                        GridLayout.UNDEFINED,
                                        GridLayout.FILL,
                                        1f
                                    ),
                                    GridLayout.spec(
                                        GridLayout.UNDEFINED,
                                        GridLayout.FILL,
                                        1f
                                    )
                                )
                                params.height = GridLayout.LayoutParams.WRAP_CONTENT
                                params.width = GridLayout.LayoutParams.WRAP_CONTENT
                                params.setMargins(0, 5, 0, 5)
                                params.setGravity(Gravity.FILL)
                                params.columnSpec =
                                    GridLayout.spec(col, 1, GridLayout.FILL, 1f)
                                params.rowSpec =
                                    GridLayout.spec(row, 1, GridLayout.FILL, 1f)

                                val kanjiReading: String
                                val boldedKanji = kanjiText.replace("*", "")

                                textViewKana = TextView(context)
                                textViewKana.text = boldedKanji
                                textViewKana.textSize = 30f
                                textViewKana.gravity = Gravity.CENTER
                                textViewKana.layoutParams = nameParamsRomaji

                                if (row % 2 == 0) {
                                    textViewKana.setPadding(0, Utils.dpToPx(context, 8f).toInt(), 0, 0)
                                    textViewKana.setBackgroundColor(
                                        Utils.res(
                                            context,
                                            R.color.divider_background
                                        )
                                    )
                                }

                                if (boldedKanji.contains("") || boldedKanji.contains("") || boldedKanji.contains("") || boldedKanji.contains("")) {
                                    textViewKana.setTextColor(
                                        Utils.res(
                                            context,
                                            R.color.black_density_100
                                        )
                                    )
                                } else {
                                    textViewKana.setTextColor(
                                        Utils.res(
                                            context,
                                            R.color.reference_kana_font_color
                                        )
                                    )
                                    textViewKana.setTypeface(null, Typeface.BOLD)
                                }

                                // The reading is the cell text with any remaining "*" removed; a
                                // blank cell gets no romanization.
                                if (boldedKanji.replace("*", "").isNotEmpty()) {
                                    kanjiReading = boldedKanji.replace("*", "")
                                    kanaRomanized = KanaConverter(4).romanize(
                                        kanjiReading,
                                        false
                                    )
                                    if (boldedKanji == "")
                                        kanaRomanized = ""
                                    else if (boldedKanji == "")
                                        kanaRomanized = ""
                                } else {
                                    kanaRomanized = ""
                                }

                                textViewKanaRomanized = TextView(context)
                                textViewKanaRomanized.text = kanaRomanized
                                textViewKanaRomanized.textSize = 16f
                                textViewKanaRomanized.gravity = Gravity.CENTER
                                textViewKanaRomanized.layoutParams = nameParamsLagerFont
                                if (Utils.isDarkTheme(context)) textViewKanaRomanized.setTextColor(
                                    Utils.res(context, R.color.solar_white)
                                )
                                else {
                                    textViewKanaRomanized.setTextColor(
                                        Utils.res(
                                            context,
                                            R.color.black_density_100
                                        )
                                    )
                                    textViewKanaRomanized.alpha = 0.7f
                                }
                                if (row % 2 == 0) {
                                    textViewKanaRomanized.setBackgroundColor(
                                        Utils.res(
                                            context,
                                            R.color.divider_background
                                        )
                                    )
                                    textViewKanaRomanized.setPadding(
                                        0,
                                        0,
                                        0,
                                        Utils.dpToPx(context, 8f).toInt()
                                    )
                                }

                                textViewKanaRomanized.visibility = View.VISIBLE

                                val lila = LinearLayout(context)
                                lila.orientation = LinearLayout.VERTICAL
                                lila.layoutParams = params
                                lila.addView(textViewKana)
                                lila.addView(textViewKanaRomanized)

                                // The tap goes to onKanaClick, which opens details only when the
                                // text is a key in kanaTags.
                                if (kanaRomanized.isNotEmpty()) {
                                    lila.setOnClickListener { onKanaClick(this, boldedKanji, it) }
                                }

                                gv.addView(lila)
                                col++
                            }
                        } catch (e: Exception) {
                            Utils.logException(e)
                        }
                    }
                    // Each cell-row entry advances one grid row, even when some of its cells
                    // failed.
                    row++
                    col = 0
                }

                // For the hiragana grid the loop stops once 32 entries are done. With the current
                // kana list, entries 0 to 31 are the hiragana sections, so the header at index 32
                // and the foreign-sound rows after it appear only in the katakana grid.
                maxItems++
                if (!isHard && !isKatana && maxItems >= 32)
                    break
            }

            // Hides the spinner belonging to the grid just built; each grid has its own.
            if (!isHard) {
                if (!isKatana) currentView?.findViewById<ProgressBar>(R.id.progress_hiragana)
                    ?.setVisibility(View.GONE)
                else
                    currentView?.findViewById<ProgressBar>(R.id.progress_katakana)
                        ?.setVisibility(View.GONE)
            } else
                currentView?.findViewById<ProgressBar>(R.id.progress_hard)
                    ?.setVisibility(View.GONE)
        }, 100)
    }

    /**
     * Hides all three containers, then builds and shows the one at position; any other position
     * leaves all three hidden. It returns without changes if any container is missing from the
     * layout.
     */
    private fun checkSelectedFilter(position: Int) {
        val lvHiragana = currentView?.findViewById<LinearLayout>(R.id.ll_hiragana)
        val lvKatakana = currentView?.findViewById<LinearLayout>(R.id.ll_katakana)
        val lvHard = currentView?.findViewById<LinearLayout>(R.id.ll_hard)

        if (lvHiragana == null || lvKatakana == null || lvHard == null) {
            return
        }

        lvHiragana.visibility = View.GONE
        lvKatakana.visibility = View.GONE
        lvHard.visibility = View.GONE

        when (position) {
            0 -> {
                setHiragana()
                lvHiragana.visibility = View.VISIBLE
            }

            1 -> {
                setKatakana()
                lvKatakana.visibility = View.VISIBLE
            }

            2 -> {
                setHard()
                lvHard.visibility = View.VISIBLE
            }
        }
    }

    fun updateProgress() {
    }

    @SuppressLint("ResourceAsColor")
    private fun setHiragana() {
        val gvHiragana = currentView?.findViewById<GridLayout>(R.id.gv_hiragana)

        if (gvHiragana != null) {
            gvHiragana.removeAllViews()
            buildGrid(kana, gvHiragana)
            hiraganaLoaded = true
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun setKatakana() {
        val gvKatakana = currentView?.findViewById<GridLayout>(R.id.gv_katakana)

        if (gvKatakana != null) {
            gvKatakana.removeAllViews()
            buildGrid(kana, gvKatakana, true)
            katakanaLoaded = true
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun setHard() {
        val gvHard = currentView?.findViewById<GridLayout>(R.id.gv_hard)

        if (gvHard != null) {
            gvHard.removeAllViews()
            buildGrid(kanaHard, gvHard, false, true)
            hardLoaded = true
        }
    }

    /**
     * Each entry is one row: cells separated by the ideographic space, "*" for an empty slot, and
     * a leading "-" for a section header whose title and reading are split by "\r\n". Without a
     * context the method returns early and both lists stay unchanged. Headers sit at indices 0,
     * 12, 18 and 26, which are the positions speakKana maps to readings.
     */
    private fun setKana() {
        val context = context ?: return

        kana.clear()
        kana = mutableListOf(
            "-五十音\r\nごじゅうおん",
            "あ　い　う　え　お", "か　き　く　け　こ", "さ　し　す　せ　そ", "た　ち　つ　て　と",
            "な　に　ぬ　ね　の", "は　ひ　ふ　へ　ほ", "ま　み　む　め　も", "や　*　ゆ　*　よ",
            "ら　り　る　れ　ろ", "わ　ゐ　*　ゑ　を", "",
            "-五十音 - (半)濁点\r\nごじゅうおん - (はん)だくてん",
            "が　ぎ　ぐ　げ　ご", "ざ　じ　ず　ぜ　ぞ", "だ　ぢ　づ　で　ど", "ば　び　ぶ　べ　ぼ",
            "ぱ　ぴ　ぷ　ぺ　ぽ", "-拗音\r\n(ようおん)",
            "きゃ　*　きゅ　*　きょ", "しゃ　*　しゅ　*　しょ", "ちゃ　*　ちゅ　*　ちょ", "にゃ　*　にゅ　*　にょ",
            "ひゃ　*　ひゅ　*　ひょ", "みゃ　*　みゅ　*　みょ", "りゃ　*　りゅ　*　りょ",
            "-拗音 - (半)濁点\r\nようおん - (はん)だくてん",
            "ぎゃ　*　ぎゅ　*　ぎょ", "じゃ　*　じゅ　*　じょ", "ぢゃ　*　ぢゅ　*　ぢょ", "びゃ　*　びゅ　*　びょ",
            "ぴゃ　*　ぴゅ　*　ぴょ", "-" + getString(R.string.kanah_in_words),
            "クヮ　クィ　*　クェ　クォ", "グヮ　グィ　*　グェ　グォ", "*　スィ　*　*　*", "*　ズィ　*　*　*",
            "*　ティ　トゥ　*　*", "ツァ　ツィ　*　ツェ　ツォ", "*　ディ　ドゥ　*　*", "*　*　ホゥ　*　*",
            "ふぁ　ふぃ　*　ふぇ　ふぉ", "うぁ　うぃ　*　うぇ　うぉ", "ヴァ　ヴィ　ヴ　ヴェ　ヴォ",
            "*　*　*　キェ　*", "*　*　*　ギェ　*", "*　*　*　シェ　*", "*　*　*　ジェ　*",
            "*　*　テュ　チェ　*", "*　*　デュ　*　*", "*　*　*　ニェ　*", "*　*　*　ヒェ　*",
            "フャ　*　フュ　*　フョ", "*　*　*　ビェ　*", "*　*　*　ピェ　*", "*　*　*　ミェ　*",
            "*　*　*　リェ　*", "*　*　ウュ　*　*", "ヴャ　*　ヴュ　*　ヴョ"
        )

        // Section headers come from string resources and carry the same dash prefix.
        kanaHard.clear()
        kanaHard = mutableListOf(
            "-" + Utils.getStringResource(context, R.string.goj_n_h),
            "", "", "", "", "", "", "", "", "", "", "", "", "",
            "-" + Utils.getStringResource(context, R.string.goj_n_h_dt),
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "-" + Utils.getStringResource(context, R.string.gaj_yo) + " - " + Utils.getStringResource(context, R.string.gaj_yo_h_dt),
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "-" + Utils.getStringResource(context, R.string.goj_n_h) + " - " + Utils.getStringResource(
                context,
                R.string.goj_n_h_dt
            ),
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        )
    }

    companion object {
        @JvmStatic
        fun consumeMenuClick(item: MenuItem): Boolean {
            return true
        }

        @JvmStatic
        fun refreshKana(instance: ReferenceKanaFragment) {
            instance.setKana()
            instance.checkSelectedFilter(instance.kanaSelection)
            instance.updateProgress()
        }

        @JvmStatic
        fun onBackClick(instance: ReferenceKanaFragment, view: View) {
            if (instance.activity != null)
                instance.activity!!.onBackPressed()
        }

        @JvmStatic
        fun onKanaClick(instance: ReferenceKanaFragment, s: String, view: View) {
            if (SystemClock.elapsedRealtime() - instance.lastClickTime < 1000) {
                return
            }
            instance.lastClickTime = SystemClock.elapsedRealtime()

            val source = WordEntry()
            if (KanaClassifier.isKatakana(s)) {
                source.setReading(s + "$")
                source.setMeaningDe(s + "$")
            } else {
                source.kana = s
                source.kanji = s
            }

            // Nothing opens unless kanaTags has an entry for the exact text, but the tap still
            // resets the debounce timer.
            if (ApplicationController.getInstance().vocabularyData.kanaTags.containsKey(s)) {
                // Falls back to MainActivity.instance when the fragment has no activity; the !!
                // throws if that is null too.
                var context: Context? = instance.activity
                if (context == null)
                    context = MainActivity.instance!!

                var intent: Intent?
                if (!Utils.isPopupMode())
                    intent = Intent(context, ItemDetailsActivity::class.java)
                else
                    intent = Intent(context, ItemDetailsPopupActivity::class.java)

                intent.putExtra("source", source)
                context.startActivity(intent)
            }
        }

        /** The kana held by a captured reference, as the click listeners pass it. */
        @JvmStatic
        fun onKanaItemClick(instance: ReferenceKanaFragment, s: Ref.ObjectRef<*>, view: View) {
            onKanaItemClick(instance, s.element as String, view)
        }

        @JvmStatic
        fun onKanaItemClick(instance: ReferenceKanaFragment, s: String, view: View) {
            if (SystemClock.elapsedRealtime() - instance.lastClickTime < 1000) {
                return
            }
            instance.lastClickTime = SystemClock.elapsedRealtime()

            val source = WordEntry()
            source.setReading(s + "$")
            source.setMeaningDe(s + "$")

            var context: Context? = instance.activity
            if (context == null)
                context = MainActivity.instance!!

            var intent: Intent?
            if (!Utils.isPopupMode())
                intent = Intent(context, ItemDetailsActivity::class.java)
            else
                intent = Intent(context, ItemDetailsPopupActivity::class.java)

            intent.putExtra("source", source)
            context.startActivity(intent)
        }

        @JvmStatic
        fun speakKana(
            mutableListKana: List<String>,
            textView: TextView,
            view: View
        ) {
            val audioEnabled = ApplicationController.getInstance().kanaPronunciation

            if (audioEnabled) {
                var word = ""
                // The header text starts with a line break that the list entries do not have
                val index = mutableListKana.indexOf("-" + textView.text.toString().removePrefix("\n"))

                // Indices are positions in the kana list. A header from the hard grid, or any
                // index not listed here, keeps word at its starting value.
                when (index) {
                    0 -> word = "ごじゅうおん"
                    12 -> word = "ごじゅうおん, だくてん, はんだくてん"
                    18 -> word = ""
                    26 -> word = "ようおん, だくてん, はんだくてん)"
                }

                // Nothing is spoken if the shared TextToSpeech instance is null.
                val textToSpeech = ApplicationController.getInstance().textToSpeech

                if (textToSpeech != null) {
                    // QUEUE_FLUSH cuts off whatever is still being spoken, so quick successive
                    // header taps only play the last one.
                    textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null, "")
                }
            }
        }
    }
}
