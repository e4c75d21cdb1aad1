package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Chronometer
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calderix.japaneseguru.classes.ApplicationController as App
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.AssociationItem
import com.calderix.japaneseguru.classes.CustomActivity
import app.database.ProgressState
import app.database.StudyState
import app.database.TranslationMode
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb
import app.database.WordEntry
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import com.calderix.japaneseguru.ui.study.StudyContentsFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import kana.KanaConverter as RomajiConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.dionsegijn.konfetti.xml.KonfettiView
import settings.AppContainer
import menus.MenuHelper as MenuStyle
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig

/**
 * Holds the state of both screens in one activity. Most view fields are looked up once in
 * onCreate, while items, groups, remaining and the activated pair are replaced on every
 * loadExercise and then changed by the adapter.
 */
class AssociationActivity : CustomActivity() {
    private var scrollViewWelcome: ScrollView? = null
    private var textViewErrors: TextView? = null
    private var frameErrors: LinearLayout? = null
    private var switchPronunciation: SwitchCompat? = null
    private var menuItemStop: MenuItem? = null
    private var menuItemRestart: MenuItem? = null
    private var switchSelection: SwitchCompat? = null
    private var switchCheck: SwitchCompat? = null
    private var switchChineseTranslation: SwitchCompat? = null
    private var switchAudioTranslation: SwitchCompat? = null
    private var switchTranscriptionTranslation: SwitchCompat? = null
    private var switchShowCompleteReadings: SwitchCompat? = null
    private var switchExcludeMastered: SwitchCompat? = null
    private var switchTranscription: SwitchCompat? = null
    private var switchOnlyAdded: SwitchCompat? = null
    private var switchOnlyKana: SwitchCompat? = null
    private var switchListOrder: SwitchCompat? = null
    private var layoutSections: LinearLayout? = null
    private var imageViewSections: ImageView? = null
    private var buttonStart: MaterialButton? = null
    /**
     * Number of non-header rows not yet answered. loadExercise sets it to the row count and uses
     * it as the progress bar maximum, onItemToClicked recounts it after each swap, and the list is
     * marked complete when it reaches 0.
     */
    private var remaining: Int = 0
    /**
     * Taken from the intent and true when the extra is missing. It adds "_characters" to the
     * progress file name, hides the section card and the section filter, and shows
     * textViewCharacters; which fragment list is read depends on the selected tab instead.
     */
    private var characters: Boolean = false
    /**
     * The entries of the last applyParameters result, written both by loadParameters and by
     * loadExerciseData.
     */
    private var completeList: List<WordEntry> = ArrayList()
    private var toolbar: Toolbar? = null
    private var chronometer: Chronometer? = null
    private var cardViewSections: MaterialCardView? = null
    /**
     * The list from the intent extra, or an empty Verb. Its id is part of the progress file name
     * and is copied into each entry's levelIndex, and a level of 7 hides the exclude-mastered
     * option.
     */
    private var drawingList: Verb = Verb()
    private var floatingActionButtonTop: FloatingActionButton? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Rows of the running session, headers included, in display order. loadExercise hands the same
     * list object to the adapter as its dataset, so flags the adapter sets on rows show up here.
     */
    private var items: List<AssociationItem> = ArrayList()
    /**
     * One ProgressState per header, in list order. Completion checks ask whether all of them are
     * ready or active, and the selection code steps from one group to the next by index.
     */
    private var groups: List<ProgressState> = ArrayList()
    private var adapter: AssociationItemAdapter? = null
    private var progressBar: RoundCornerProgressBar? = null
    private var menuItemDetails: MenuItem? = null
    /**
     * The row whose answer is being replaced; null means nothing is selected. Swaps are accepted
     * only inside activatedGroup, and the details menu item shows only while this is set.
     */
    private var activatedItem: AssociationItem? = null
    private var activatedGroup: ProgressState? = null
    private var textViewTitle4: TextView? = null
    private var textViewTitle3: TextView? = null
    private var textViewTitle2: TextView? = null
    private var textViewTitle: TextView? = null
    private var textViewDescription: TextView? = null
    private var textViewModuleTitle: TextView? = null
    private var textViewCount: TextView? = null
    private var cardViewCount: MaterialCardView? = null
    private var textViewCharacters: TextView? = null
    private var textViewProgress: TextView? = null
    private var frameProgress: FrameLayout? = null
    private var progressBarLoading: ProgressBar? = null
    private var textViewSessionPending: TextView? = null
    private var textViewCancelSessionPending: TextView? = null
    private var layoutSessionPending: LinearLayout? = null
    private var layoutSectionsWarning: LinearLayout? = null
    private var frameTitle: FrameLayout? = null
    /**
     * Millisecond offset between the chronometer base and the elapsed time. onPause and
     * stopChronometer write it, loadExercise resets it to 0, and it is applied when the
     * chronometer is started again.
     */
    private var timeWhenStopped: Long = 0
    /**
     * One timestamp shared by the start, help, pending-cancel and scroll-to-top buttons. A tap on
     * any of them within 1000 ms of a guarded tap on another is ignored as well.
     */
    private var lastClickTime: Long = 0
    private var layoutSession: FrameLayout? = null
    private var currentView: FrameLayout? = null
    private var layoutWelcome: FrameLayout? = null
    /**
     * True when the progress file listed finished words and at least one word of the list was
     * still left; it decides whether the pending-session banner shows.
     */
    var sessionInProgress: Boolean = false
    /**
     * Entries read from the progress file, each with only its spelling set. validateAnswers merges
     * them with newly finished words when it rewrites the file, so earlier progress is kept.
     */
    var sessionInProgressItems: List<WordEntry> = ArrayList()
    /**
     * Each scope runs on the main dispatcher and is cancelled before a new load starts, so only
     * the latest load writes its result; onDestroy cancels both.
     */
    private var coroutinScopeParameters: CoroutineScope? = null
    private var coroutinScope: CoroutineScope? = null

    companion object {
        /**
         * Kept in the companion, so the entries of the last parameter load can be read without an
         * instance; applyParameters replaces it from a background dispatcher.
         */
        var availableWords: List<WordEntry> = ArrayList()
        /**
         * Set to true by showItemDetails each time a details screen is opened.
         */
        var detailsShown: Boolean = false
        /**
         * onDestroy clears this only when it still points at the activity being destroyed, so a
         * newer instance keeps its reference.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: AssociationActivity? = null

        /**
         * A Java listener relays a change to the option switch of the welcome screen with the
         * given id; the switch's own listener stores it.
         */
        @JvmStatic
        fun onSwitchChanged(activity: AssociationActivity, switchId: Int, buttonView: CompoundButton, isChecked: Boolean) {
            // Setting isChecked runs the switch's OnCheckedChangeListener only when the state
            // actually changes, and that listener stores the value only while the welcome screen
            // is visible. An id with no matching view does nothing.
            activity.findViewById<CompoundButton>(switchId)?.isChecked = isChecked
        }

        /** The sections help of the welcome screen. */
        @JvmStatic
        fun onHelpClick(activity: AssociationActivity, view: View) {
            // performClick goes through the help icon's own listener, so the 1 second guard and
            // the alert text are the same as for a direct tap.
            activity.imageViewSections?.performClick()
        }

        @JvmStatic
        fun onStartClick(activity: AssociationActivity, view: View) {
            // Routed through buttonStart's listener, which applies the shared 1 second guard and
            // then calls startSession.
            activity.buttonStart?.performClick()
        }

        /** Drops the pending session and reads the words again. */
        @JvmStatic
        fun onCancelPendingClick(activity: AssociationActivity, view: View) {
            // The banner's listener resets the stored drawing progress with Utils.resetDrawing and
            // then reloads the parameters.
            activity.layoutSessionPending?.performClick()
        }

        /** Back to the top of the list. */
        @JvmStatic
        fun onTopClick(activity: AssociationActivity, view: View) {
            // The button's listener scrolls the list to position 0, behind the same 1 second
            // guard.
            activity.floatingActionButtonTop?.performClick()
        }

        @JvmStatic
        fun onCloseClick(activity: AssociationActivity, view: View) {
            // Closes the screen in either mode, unlike the back key, which only closes it from the
            // welcome screen.
            activity.finish()
        }

        @JvmStatic
        fun onChronometerTick(activity: AssociationActivity, chronometer: Chronometer) {
            // Rewrites the chronometer text as hh:mm:ss on each tick.
            activity.onChronometerTickHandler()
        }

        /** Once the screen is laid out, the words are read. */
        @JvmStatic
        fun onLayoutPosted(activity: AssociationActivity) {
            // Starts a fresh background load and cancels any load still running.
            activity.loadParameters()
        }

        /** A touch on the list hides the keyboard and is left to the list. */
        @JvmStatic
        fun onFlashcardTouch(activity: AssociationActivity, view: View, motionEvent: MotionEvent): Boolean {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            // Returning false leaves the event unconsumed, so after the keyboard is hidden the
            // list still scrolls and its rows still get the tap.
            return false
        }
    }

    /**
     * Computes what the welcome screen shows and what a session contains. It runs on
     * Dispatchers.Default, called from loadParameters and loadExerciseData, and returns the word
     * copies in session order, the enabled state of each section, and the pending-session data.
     */
    private fun applyParameters(): AssociationsParameters {
        // A missing fragment or tab bar counts as tab 0, so the words list is used. Only tab 1
        // selects the characters list, and a null list becomes empty.
        val selectedTabPosition = StudyContentsFragment.instance?.navigationView?.selectedTabPosition ?: 0
        val listings: List<WordEntry> = if (selectedTabPosition == 1) {
            StudyContentsFragment.instance?.characters ?: ArrayList()
        } else {
            StudyContentsFragment.instance?.words ?: ArrayList()
        }
        availableWords = listings
        // availableWords is shared through the companion object and is replaced on every call with
        // the entries whose enabled2 is set and that have a kanji, as setOptions counts them: the
        // list's header card, first in the words, has none.
        availableWords = listings.filter { it.enabled2 && it.kanji.isNotEmpty() }.toMutableList()
        var result: MutableList<WordEntry> = ArrayList()
        // Each entry is copied field by field into a new WordEntry, so the levelIndex writes, the
        // preparation step and the reordering below change the copies rather than the fragment's
        // entries. Fields not listed keep WordEntry's defaults.
        for (drawingStudy in availableWords) {
            val drawingSource = WordEntry()
            drawingSource.spelling = drawingStudy.spelling
            drawingSource.kanji = drawingStudy.kanji
            drawingSource.furigana = drawingStudy.furigana
            drawingSource.kana = drawingStudy.kana
            drawingSource.variant = drawingStudy.variant
            drawingSource.isNoun = drawingStudy.isNoun
            drawingSource.auxTextB = drawingStudy.auxTextB
            drawingSource.needsReview = drawingStudy.needsReview
            drawingSource.auxText = drawingStudy.auxText
            drawingSource.auxTextC = drawingStudy.auxTextC
            drawingSource.mainText = drawingStudy.mainText
            drawingSource.meaningEnFallback = drawingStudy.meaningEnFallback
            drawingSource.isMarked = drawingStudy.isMarked
            drawingSource.meaningTrFallback = drawingStudy.meaningTrFallback
            drawingSource.meaningRuFallback = drawingStudy.meaningRuFallback
            drawingSource.meaningNlFallback = drawingStudy.meaningNlFallback
            drawingSource.meaningSvFallback = drawingStudy.meaningSvFallback
            drawingSource.meaningPtFallback = drawingStudy.meaningPtFallback
            drawingSource.meaningEsFallback = drawingStudy.meaningEsFallback
            drawingSource.meaningFrFallback = drawingStudy.meaningFrFallback
            drawingSource.meaningItFallback = drawingStudy.meaningItFallback
            drawingSource.meaning = drawingStudy.meaning
            drawingSource.romaji = drawingStudy.romaji
            drawingSource.meaningBase = drawingStudy.meaningBase
            drawingSource.meaningJa = drawingStudy.meaningJa
            drawingSource.glossJa = drawingStudy.glossJa
            drawingSource.meaningKana = drawingStudy.meaningKana
            drawingSource.meaningRawC = drawingStudy.meaningRawC
            drawingSource.tagKana = drawingStudy.tagKana
            drawingSource.meaningRawB = drawingStudy.meaningRawB
            drawingSource.meaningRaw = drawingStudy.meaningRaw
            drawingSource.meaningNote = drawingStudy.meaningNote

            drawingSource.countA = drawingStudy.countA
            drawingSource.rateA = drawingStudy.rateA
            drawingSource.rateB = drawingStudy.rateB
            drawingSource.maxA = drawingStudy.maxA
            drawingSource.maxB = drawingStudy.maxB
            drawingSource.countC = drawingStudy.countC
            drawingSource.maxC = drawingStudy.maxC
            drawingSource.maxD = drawingStudy.maxD
            drawingSource.maxE = drawingStudy.maxE
            drawingSource.maxF = drawingStudy.maxF
            drawingSource.countB = drawingStudy.countB
            drawingSource.countD = drawingStudy.countD
            drawingSource.rateC = drawingStudy.rateC
            drawingSource.rateD = drawingStudy.rateD
            drawingSource.maxG = drawingStudy.maxG
            drawingSource.enabled2 = drawingStudy.enabled2
            drawingSource.hasTestData = drawingStudy.hasTestData
            result.add(drawingSource)
        }
        for (item in result) {
            item.levelIndex = drawingList.id
        }
        // Random order reshuffles on every call, so the welcome count and the session built later
        // by loadExerciseData can come in different orders. Alphabetical order goes through
        // Utils.sortedByOrder and yields a new list.
        if (!AppContainer.getInstance().preferences.listOrderAlpha) {
            result.shuffle()
        } else {
            result = Utils.sortedByOrder(result)
        }

        // Items already completed in a pending session are stored one key per line
        val list = ArrayList<WordEntry>()
        // The progress file sits in the app's files directory and is named from the mode and the
        // list id. For an id of 12, a characters session reads association_characters12.txt and a
        // words session reads association12.txt.
        var fileName = "association"
        if (characters) {
            fileName = "association" + "_characters"
        }
        val applicationContext = AppContainer.getInstance().applicationContext
        // Without an application context no file is read, so no pending session is reported.
        if (applicationContext != null) {
            val file = File(applicationContext.filesDir, fileName + drawingList.id + ".txt")
            if (file.exists()) {
                try {
                    // The whole file is read as UTF-8 and split on newlines. Trimming also strips
                    // a trailing carriage return, blank lines are skipped, and each remaining line
                    // becomes an entry holding only its spelling.
                    val lines = String(FileInputStream(file).use { it.readBytes() }, Charsets.UTF_8)
                        .split("\n")
                        .map { it.trim() }
                    for (line in lines) {
                        if (line.isNotEmpty()) {
                            val word = WordEntry()
                            word.spelling = line
                            list.add(word)
                        }
                    }
                    // A file that exists but holds no non-blank line is deleted.
                    if (list.isEmpty()) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    // A read error is logged, and the load goes on with whatever lines were
                    // collected before it.
                    App.logError("ERROR READING LIST SESSION FILE: ", e)
                }
            }
        }

        // Pending words are removed by spelling. With 10 words and 4 saved spellings, 6 remain and
        // session is true. If all 10 are saved, nothing would remain, so the saved list is cleared
        // and all 10 words are used with session false; the file itself stays on disk.
        var session = false
        if (list.isNotEmpty()) {
            val result1 = result.toMutableList()
            for (item in list) {
                result1.removeAll { it.spelling == item.spelling }
            }
            if (result1.isEmpty()) {
                list.clear()
            } else {
                result = result1.toMutableList()
                session = true
            }
        }
        // Maps each section key to whether it is enabled. LinkedHashMap keeps the order in which
        // sections first appear in result, and that order decides which section the fallback below
        // turns on.
        val todos = LinkedHashMap<String, Boolean>()
        val groupKey = drawingList.id
        for (drawingStudy in result) {
            drawingStudy.levelIndex = groupKey
            // Runs after levelIndex is set. groupKey is read from the prepared entries afterwards,
            // so the section keys come from this step's output.
            Utils.prepareItem(this, drawingStudy, drawingList, true, true, true)
        }
        if (!characters) {
            for (section in result.map { it.groupKey }.distinct()) {
                // The first character of a key picks one of six section preferences. A key
                // starting with "2" uses sectionThree, and a key that starts with anything other
                // than "0" to "5" is always enabled.
                todos[section] = when {
                    section.startsWith("0") -> AppContainer.getInstance().preferences.sectionOne
                    section.startsWith("1") -> AppContainer.getInstance().preferences.sectionTwo
                    section.startsWith("2") -> AppContainer.getInstance().preferences.sectionThree
                    section.startsWith("3") -> AppContainer.getInstance().preferences.sectionFour
                    section.startsWith("4") -> AppContainer.getInstance().preferences.sectionFive
                    section.startsWith("5") -> AppContainer.getInstance().preferences.sectionSix
                    else -> true
                }
            }
            // Keep at least one section enabled
            if (todos.values.none { it }) {
                // When every section is off, the last one in first-appearance order is turned on
                // in this map only; the stored preferences stay as they are.
                val lastKey = todos.keys.lastOrNull()
                if (lastKey != null) {
                    todos[lastKey] = true
                }
            }
            // Words of disabled sections are removed. If that leaves nothing, the list from before
            // this step is put back, so the section filter alone never empties a session.
            val result2 = result.toMutableList()
            val disabledTodos = todos.filter { !it.value }
            for (p in disabledTodos) {
                result.removeAll { p.key == it.groupKey }
            }
            if (result.isEmpty()) {
                result = result2.toMutableList()
                result2.clear()
            }
        }
        // For characters the section map stays empty, which is what loadParameters takes as the
        // signal to hide the section card.
        return AssociationsParameters(result, todos, session, list)
    }

    /**
     * Looks up and configures every view, binds each option switch to its preference, and posts
     * the first parameter load. The data itself is loaded later, so the layout is on screen before
     * the background work starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // instance points at the most recently created activity until it is destroyed.
        instance = this
        StudyListsFragment.session = true
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.statusBarColor = Utils.getColor(this, R.color.colorStatusBar)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.navigationBarColor = Utils.getColor(this, R.color.colorItemDarkest)
        } else {
            window.navigationBarColor = Utils.getColor(this, R.color.navigation)
        }
        // Missing or wrongly typed extras fall back to an empty Verb and to characters mode.
        drawingList = intent.getSerializableExtra("drawingList") as? Verb ?: Verb()
        characters = intent?.getSerializableExtra("characters") as? Boolean ?: true
        setContentView(R.layout.activity_association)
        currentView = findViewById(R.id.layoutMain)
        chronometer = findViewById(R.id.chronometer1)
        chronometer?.setOnChronometerTickListener { onChronometerTickHandler() }
        setSupportActionBar(findViewById(R.id.my_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = ""
        title = ""
        toolbar = findViewById(R.id.my_toolbar)
        toolbar?.title = ""
        toolbar?.setNavigationIcon(R.drawable.ic_close)
        toolbar?.setNavigationOnClickListener { finish() }

        layoutWelcome = findViewById(R.id.layoutWelcome)
        scrollViewWelcome = findViewById(R.id.scrollViewWelcome)

        // On tablets the welcome content is inset by 50 dp on each side.
        if (Utils.isTablet()) {
            // Tablet exceptions
            scrollViewWelcome?.setPadding(Utils.dpToPx(this, 50f).toInt(), 0, Utils.dpToPx(this, 50f).toInt(), 0)
        }

        frameTitle = findViewById(R.id.frameTitle)
        textViewTitle = findViewById(R.id.textViewTitle)
        if (textViewTitle != null) {
            textViewTitle!!.text = drawingList.defaultText
        }
        textViewTitle2 = findViewById(R.id.textViewTitle2)
        textViewTitle3 = findViewById(R.id.textViewTitle3)
        textViewTitle4 = findViewById(R.id.textViewTitle4)
        textViewDescription = findViewById(R.id.textViewDescription)

        buttonStart = findViewById(R.id.buttonStart)
        // Each tap outside the 1 second window starts the session. The button is enabled again
        // right after, so disabling it only covers the synchronous part of startSession.
        buttonStart?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            } else {
                lastClickTime = SystemClock.elapsedRealtime()
                buttonStart?.isEnabled = false
                startSession()
            }
            // Preventing multiple clicks, using threshold of 1 second
            buttonStart?.isEnabled = true
        }

        progressBarLoading = findViewById(R.id.progressBarLoading)
        if (progressBarLoading != null) {
            progressBarLoading!!.visibility = View.VISIBLE
        }

        // The two translation switch labels are built from string resources joined by a separator,
        // and their state comes from the stored preferences.
        switchChineseTranslation = findViewById(R.id.switchChineseEnabled)
        switchChineseTranslation?.text = Utils.getStringRes(this, R.string.chinese) + " \u261b " + Utils.getStringRes(this, R.string.meaning)
        switchChineseTranslation?.isChecked = AppContainer.getInstance().preferences.chineseTranslationEnabled

        switchAudioTranslation = findViewById(R.id.switchAudioEnabled)
        switchAudioTranslation?.text = Utils.getStringRes(this, R.string.pronunciation) + " \u261b " + Utils.getStringRes(this, R.string.meaning)
        switchAudioTranslation?.isChecked = AppContainer.getInstance().preferences.audioTranslationEnabled

        switchTranscriptionTranslation = findViewById(R.id.switchTranscriptionEnabled)
        // The transcription switch is always hidden, but its text, state and listener are still
        // set, so its stored preference is loaded as usual.
        if (switchTranscriptionTranslation != null) {
            switchTranscriptionTranslation!!.visibility = View.GONE
        }
        switchTranscriptionTranslation?.text = Utils.getStringRes(this, R.string.transcription) + " \u261b " + Utils.getStringRes(this, R.string.meaning)
        switchTranscriptionTranslation?.isChecked = AppContainer.getInstance().preferences.transcriptionTranslationEnabled

        // All three translation switches go through studySwitchChecked, and only while the welcome
        // screen is visible, so state changes in session mode store nothing.
        switchChineseTranslation?.setOnCheckedChangeListener {
            buttonView, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                studySwitchChecked(buttonView, isChecked)
            }
        }

        switchAudioTranslation?.setOnCheckedChangeListener {
            buttonView, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                studySwitchChecked(buttonView, isChecked)
            }
        }

        switchTranscriptionTranslation?.setOnCheckedChangeListener {
            buttonView, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                studySwitchChecked(buttonView, isChecked)
            }
        }

        // Each option switch follows the same rule: its first state comes from preferences, and a
        // change is stored and saved only while the welcome screen is visible.
        switchOnlyAdded = findViewById(R.id.switchOnlyAdded)
        switchOnlyAdded?.isChecked = AppContainer.getInstance().preferences.onlyAdded
        switchOnlyAdded?.setOnCheckedChangeListener {
            _, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                AppContainer.getInstance().preferences.onlyAdded = isChecked
                App.save()
            }
        }

        switchOnlyKana = findViewById(R.id.switchOnlyKana)
        switchOnlyKana?.isChecked = AppContainer.getInstance().preferences.onlyKana
        switchOnlyKana?.setOnCheckedChangeListener {
            _, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                AppContainer.getInstance().preferences.onlyKana = isChecked
                App.save()
            }
        }

        switchExcludeMastered = findViewById(R.id.switchExcludeMastered)
        // Lists of level 7 get no exclude-mastered option: the switch and its row are hidden and
        // no listener is attached.
        if (drawingList.level != 7) {
            switchExcludeMastered?.isChecked = AppContainer.getInstance().preferences.excludeMastered
            switchExcludeMastered?.setOnCheckedChangeListener { _, isChecked ->
                if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                    AppContainer.getInstance().preferences.excludeMastered = isChecked
                    App.save()
                }
            }
        } else {
            switchExcludeMastered?.visibility = View.GONE
            findViewById<View>(R.id.layoutExcludeMastered)?.visibility = View.GONE
        }

        switchListOrder = findViewById(R.id.switchListOrder)
        switchListOrder?.isChecked = AppContainer.getInstance().preferences.listOrderAlpha
        switchListOrder?.setOnCheckedChangeListener {
            _, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                AppContainer.getInstance().preferences.listOrderAlpha = isChecked
                AppContainer.getInstance().preferences.save()
                // The order switch saves the preference and reloads the parameters at once, so the
                // new order applies without leaving the screen.
                loadParameters()
            }
        }

        switchTranscription = findViewById(R.id.switchTranscription)
        switchTranscription?.isChecked = AppContainer.getInstance().preferences.transcriptionEnabled
        switchTranscription?.setOnCheckedChangeListener {
            _, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                AppContainer.getInstance().preferences.transcriptionEnabled = isChecked
                App.save()
            }
        }

        switchShowCompleteReadings = findViewById(R.id.switchShowCompleteReadings)
        switchShowCompleteReadings?.isChecked = AppContainer.getInstance().preferences.showCompleteReadings
        switchShowCompleteReadings?.setOnCheckedChangeListener {
            _, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                AppContainer.getInstance().preferences.showCompleteReadings = isChecked
                App.save()
            }
        }

        switchPronunciation = findViewById(R.id.switchPronunciation)
        switchPronunciation?.isChecked = AppContainer.getInstance().preferences.pronunciation
        switchPronunciation?.setOnCheckedChangeListener {
            _, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                AppContainer.getInstance().preferences.pronunciation = isChecked
                App.save()
            }
        }

        switchCheck = findViewById(R.id.switchCheck)
        switchCheck?.isChecked = AppContainer.getInstance().preferences.checkMode
        switchCheck?.setOnCheckedChangeListener {
            _, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                AppContainer.getInstance().preferences.checkMode = isChecked
                App.save()
            }
        }

        switchSelection = findViewById(R.id.switchSelection)
        switchSelection?.isChecked = AppContainer.getInstance().preferences.selectionMode
        switchSelection?.setOnCheckedChangeListener {
            _, isChecked ->
            if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
                AppContainer.getInstance().preferences.selectionMode = isChecked
                App.save()
            }
        }

        layoutSession = findViewById(R.id.layoutSession)
        textViewModuleTitle = findViewById(R.id.textViewModuleTitle)
        textViewModuleTitle?.text = resources.getString(R.string.mode_association)
        frameErrors = findViewById(R.id.frameErrors)
        textViewErrors = findViewById(R.id.textview_errors)

        frameProgress = findViewById(R.id.frameProgress)
        textViewProgress = findViewById(R.id.textViewProgress)
        progressBar = findViewById(R.id.roundCornerProgressBar)

        cardViewSections = findViewById(R.id.cardViewSections)
        layoutSections = findViewById(R.id.layoutSections)
        imageViewSections = findViewById(R.id.imageViewSections)
        // Shows one alert listing the sections, each as a bullet with its bold name and an
        // indented explanation, built as HTML from string resources. The same shared 1 second
        // guard applies.
        imageViewSections?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            } else {
                lastClickTime = SystemClock.elapsedRealtime()
                imageViewSections?.isEnabled = false

                Utils.showAlert(
                        ("\u2022 <b>" + Utils.getStringRes(this, R.string.section_1_name) + "</b><br>&nbsp;&nbsp;&nbsp;&nbsp;" + Utils.getStringRes(this, R.string.section_1_text) + "<br><br>" +
                                "\u2022 <b>" + Utils.getStringRes(this, R.string.section_2_name) + "</b><br>&nbsp;&nbsp;&nbsp;&nbsp;" + Utils.getStringRes(this, R.string.section_2_text) + "<br><br>" +
                                "\u2022 <b>" + Utils.getStringRes(this, R.string.section_3_name) + "</b><br>&nbsp;&nbsp;&nbsp;&nbsp;" + Utils.getStringRes(this, R.string.section_3_text) + "<br><br>" +
                                "\u2022 <b>" + Utils.getStringRes(this, R.string.section_4_name) + "</b><br>&nbsp;&nbsp;&nbsp;&nbsp;" + Utils.getStringRes(this, R.string.section_4_text) + "<br><br>" +
                                "\u2022 <b>" + Utils.getStringRes(this, R.string.section_5_name) + "</b><br>&nbsp;&nbsp;&nbsp;&nbsp;" + Utils.getStringRes(this, R.string.section_5_text)
                                ),
                        R.drawable.ic_help,
                        Utils.getStringRes(this, R.string.sections),
                        this)
            }
            imageViewSections?.isEnabled = true
        }

        layoutSessionPending = findViewById(R.id.layoutSessionPending)
        textViewSessionPending = findViewById(R.id.textViewSessionPending)
        textViewCancelSessionPending = findViewById(R.id.textViewCancelPending)
        // Underlines the cancel text by adding the underline flag to the paint flags read from the
        // banner text.
        textViewCancelSessionPending?.paintFlags = textViewSessionPending!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // A tap anywhere on the pending banner drops the saved progress and reloads, so the count
        // and the banner reflect the reset.
        layoutSessionPending?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            } else {
                lastClickTime = SystemClock.elapsedRealtime()
                textViewCancelSessionPending?.isEnabled = false
                Utils.resetDrawing(level = drawingList, characters = characters)
                loadParameters()
            }
            textViewCancelSessionPending?.isEnabled = true
        }

        cardViewCount = findViewById(R.id.cardViewCount)
        textViewCount = findViewById(R.id.textViewCount)

        textViewCharacters = findViewById(R.id.textViewCharacters)
        // The characters label is only ever made visible here; in other cases it keeps its layout
        // state.
        if (characters && textViewCharacters != null){
            textViewCharacters!!.visibility = View.VISIBLE
        }

        layoutSectionsWarning = findViewById(R.id.layoutSectionsWarning)

        // Cards get an elevation of 14 on large screens and 7 elsewhere. The !! calls require
        // these cards to exist in the layout.
        ViewCompat.setElevation(cardViewCount!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        ViewCompat.setElevation(findViewById<MaterialCardView>(R.id.cardViewProgress), if (Utils.isLargeScreen(this)) 14f else 7f)
        ViewCompat.setElevation(cardViewSections!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        ViewCompat.setElevation(findViewById<MaterialCardView>(R.id.cardViewChecked)!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        ViewCompat.setElevation(findViewById<MaterialCardView>(R.id.cardViewErrors)!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        ViewCompat.setElevation(findViewById<MaterialCardView>(R.id.cardViewDifferences)!!, if (Utils.isLargeScreen(this)) 14f else 7f)

        // setRecyclerView runs first, so the list, its touch handling and the scroll-to-top button
        // are ready before any data arrives. setOptions then sets the visibility of the options
        // from the fragment lists straight away.
        setRecyclerView()
        setOptions()

        // Posting runs the first load after the current layout pass on the main thread, so the
        // spinner is already on screen while applyParameters works in the background.
        currentView?.post {
            loadParameters()
        }
    }

    /**
     * Decides which conditional options the welcome screen shows. It reads the same fragment lists
     * with the same filter as applyParameters, but on the main thread, and runs once in onCreate
     * and again after each parameter load.
     */
    private fun setOptions(){
        val selectedTabPosition = StudyContentsFragment.instance?.navigationView?.selectedTabPosition ?: 0
        var list: List<WordEntry> = if (selectedTabPosition == 1) {
            StudyContentsFragment.instance?.characters ?: ArrayList()
        } else {
            StudyContentsFragment.instance?.words ?: ArrayList()
        }
        // If filtering throws, the unfiltered list stays in place.
        try {
            list = list.filter { it.enabled2 && it.kanji.isNotEmpty() }.toMutableList()
        } catch(_: Exception){}
        // Exclude Mastered
        if(drawingList.level != 7) {
            findViewById<View>(R.id.layoutExcludeMastered)?.visibility = View.VISIBLE
            switchExcludeMastered?.visibility = View.VISIBLE
            // The exclude-mastered switch stays visible and usable either way; it is only dimmed.
            // With three entries whose countSum is below 10 the alpha is 1, and with two it is
            // 0.5.
            if (list.filter { it.countSum < 10 }.size > 2)
                switchExcludeMastered?.alpha = 1f
            else
                switchExcludeMastered?.alpha = 0.5f
        } else {
            switchExcludeMastered?.visibility = View.GONE
            findViewById<View>(R.id.layoutExcludeMastered)?.visibility = View.GONE
        }
        // Kana mode
        if (list.any { it.spelling.contains("$") }) {
            // The kana-only switch appears only when more than two entries have a "$" in their
            // spelling. The early return keeps it visible, and every other case falls through to
            // hiding it: 3 such entries show it, 2 hide it.
            val filteredList = list.filter { it.spelling.contains("$") }
            if (filteredList.size > 2) {
                switchOnlyKana?.visibility = View.VISIBLE
                return
            }
        }
        switchOnlyKana?.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setRecyclerView(){
        // The list must exist in layoutMain, since !! fails otherwise. Turning off change
        // animations lets the frequent notifyItemRangeChanged calls rebind rows without a
        // crossfade.
        recyclerView = currentView!!.findViewById(R.id.recyclerView)
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Like onFlashcardTouch, this hides the keyboard and returns false so the list still
        // handles the touch.
        recyclerView?.setOnTouchListener { view, _ ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            false
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The scroll-to-top button appears once the first visible row is past position 50.
                // With a layout manager other than LinearLayoutManager the position counts as 0
                // and the button stays hidden.
                if (((recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findFirstVisibleItemPosition() ?: 0) > 50
                ) {
                    floatingActionButtonTop?.visibility = View.VISIBLE
                } else {
                    floatingActionButtonTop?.visibility = View.GONE
                }
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        })
        floatingActionButtonTop = currentView?.findViewById(R.id.floatingActionButtonTop)
        floatingActionButtonTop?.visibility = View.GONE
        // Jumps straight to the first row without animation, behind the shared 1 second guard.
        floatingActionButtonTop?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            } else {
                lastClickTime = SystemClock.elapsedRealtime()
                recyclerView?.scrollToPosition(0)
                floatingActionButtonTop?.isEnabled = false
            }
            // Preventing multiple clicks, using threshold of 1 second
            floatingActionButtonTop?.isEnabled = true
        }
    }

    /**
     * Returns from the session to the welcome screen and is used by the stop menu item. The
     * chronometer keeps running but hidden, and every path ends in loadParameters, so the count
     * and the pending banner pick up what the session wrote to the progress file.
     */
    private fun showWelcome(){
        chronometer?.base = SystemClock.elapsedRealtime() + timeWhenStopped
        chronometer?.start()
        chronometer?.visibility = View.GONE
        layoutSession?.visibility = View.GONE
        layoutWelcome?.visibility = View.VISIBLE
        frameProgress?.visibility = View.GONE
        textViewProgress?.visibility = View.GONE
        frameErrors?.visibility = View.GONE
        frameTitle?.visibility = View.VISIBLE
        // setMenuItemsVisibility may show restart when all groups are active, but the lines after
        // it hide restart and details on the welcome screen regardless.
        setMenuItemsVisibility()
        if (menuItemRestart != null) {
            menuItemRestart?.isVisible = false
        }
        menuItemDetails?.isVisible = false
        val view = layoutWelcome
        // PRE-SESSION MODE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // clear animation
            view?.clearAnimation()
            // create the animation
            val fadeOut: Animation =
                AnimationUtils.loadAnimation(this, R.anim.fade_out)
            // On API 26 and above the welcome view plays the fade animation, is set visible again
            // when the animation ends, and the parameters reload then. Older versions reload at
            // once.
            fadeOut.duration = 500
            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view?.visibility = View.VISIBLE
                    loadParameters()
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            view?.startAnimation(fadeOut)
        } else {
            view?.visibility = View.VISIBLE
            loadParameters()
        }
    }

    /**
     * Switches to session mode: it shows the chronometer, the list and the progress, hides the
     * welcome content, and builds the session through loadExercise.
     */
    private fun startSession(){
        chronometer?.base = SystemClock.elapsedRealtime() + timeWhenStopped
        chronometer?.start()
        chronometer?.visibility = View.VISIBLE
        layoutSession?.visibility = View.VISIBLE
        layoutWelcome?.visibility = View.GONE
        frameProgress?.visibility = View.VISIBLE
        textViewProgress?.visibility = View.VISIBLE
        frameTitle?.visibility = View.GONE

        val view = layoutWelcome
        // IN SESSION MODE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // clear animation
            view?.clearAnimation()
            // create the animation
            val fadeOut: Animation =
                AnimationUtils.loadAnimation(this, R.anim.fade_out_end)
            fadeOut.duration = 500
            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view?.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            // The exercise load starts before the fade animation, so the background work overlaps
            // it. The welcome view is already hidden by loadExercise and is hidden again when the
            // animation ends.
            loadExercise()
            view?.startAnimation(fadeOut)
        } else {
            view?.visibility = View.GONE
            loadExercise()
        }
        // Logs the start of the session with the current subscription status.
        Utils.logEvent("session", "subscription", Utils.currentStatus())
    }

    /**
     * Stores the Chinese and audio translation choices while keeping at least one of them on.
     */
    private fun studySwitchChecked(button: CompoundButton?, checked: Boolean){
        if (button != null) {
            // If the change left both switches off, the tapped switch is checked again and nothing
            // is stored. That re-check fires its listener with checked true, which passes this
            // test and stores true. For example, with audio off, turning Chinese off leaves both
            // off, so Chinese is turned back on and stored as on.
            if (!switchChineseTranslation!!.isChecked && !switchAudioTranslation!!.isChecked) {
                button.isChecked = true
                return
            }
            // Ids other than these two store nothing, but the save still runs.
            when(button.id) {
                R.id.switchAudioEnabled -> AppContainer.getInstance().preferences.audioTranslationEnabled = checked
                R.id.switchChineseEnabled -> AppContainer.getInstance().preferences.chineseTranslationEnabled = checked
            }
            App.save()
        }
    }

    /**
     * Rows in audio mode always play; other rows play only when the pronunciation preference is
     * on. The sound is looked up by the word's audio name, or by its kanji when that name is
     * empty.
     */
    private fun playAudio(associationItem: AssociationItem) {
        if (associationItem.mode != TranslationMode.AudioTranslation) {
            if (!AppContainer.getInstance().preferences.pronunciation) {
                return
            }
        }
        val audioName = Utils.getAudioName(associationItem.from)
        Utils.playSound(if (audioName.isEmpty()) associationItem.from.kanji else audioName)
    }

    /**
     * Refreshes the welcome screen. The spinner shows while applyParameters runs on
     * Dispatchers.Default, and the result is applied back on the main thread. It is called from
     * onCreate, the list order switch, the pending banner, showWelcome and onLayoutPosted.
     */
    fun loadParameters() {
        progressBarLoading?.visibility = View.VISIBLE
        coroutinScopeParameters?.cancel("cancelled")
        val scope = CoroutineScope(Dispatchers.Main)
        coroutinScopeParameters = scope
        scope.launch {
            val result = withContext(Dispatchers.Default) {
                applyParameters()
            }
            // These fields are written on the main thread here. loadExerciseData also writes two
            // of them when a session is built.
            sessionInProgress = result.sessionInProgress
            sessionInProgressItems = result.itemsInProgress
            completeList = result.list

            layoutSessionPending?.visibility = if (sessionInProgress) View.VISIBLE else View.GONE

            // COUNT
            textViewCount?.text = result.list.size.toString()
            // The count just set is the number of words left after the section filter and the
            // removal of pending words.
            cardViewCount?.visibility = View.VISIBLE

            // SECTIONS
            if (!characters && result.progressSections.isNotEmpty()) {
                // The section card shows only for word lists with at least one section, and its
                // warning shows only when some section is disabled in the computed map.
                cardViewSections?.visibility = View.VISIBLE
                layoutSections?.visibility = View.VISIBLE
                layoutSectionsWarning?.visibility =
                    if (result.progressSections.values.any { !it }) View.VISIBLE else View.GONE
            } else {
                layoutSectionsWarning?.visibility = View.GONE
                cardViewSections?.visibility = View.GONE
                layoutSections?.visibility = View.GONE
            }
            // The options are recomputed after each load, so they follow the current fragment
            // lists.
            setOptions()
            progressBarLoading?.visibility = View.GONE
        }
    }

    // Builds one header per section followed by its items, with the answers shuffled inside each section.
    private fun loadExerciseData(section: String, mGroups: MutableList<ProgressState>, mItems: MutableList<AssociationItem>) {
        // Runs on Dispatchers.Default and reads the parameters again instead of reusing the
        // welcome screen's result. The session therefore reflects the current file and preferences
        // and, with random order, gets a new shuffle. sessionInProgress is not updated here.
        val parameters = applyParameters()
        sessionInProgressItems = parameters.itemsInProgress
        completeList = parameters.list

        val preferences = AppContainer.getInstance().preferences
        // Row modes come from the two translation preferences. If neither is set, Chinese
        // translation is used, so every row gets a mode.
        val modes = ArrayList<TranslationMode>()
        if (preferences.chineseTranslationEnabled) modes.add(TranslationMode.ChineseTranslation)
        if (preferences.audioTranslationEnabled) modes.add(TranslationMode.AudioTranslation)
        if (modes.isEmpty()) modes.add(TranslationMode.ChineseTranslation)

        // groupBy keeps groups, and the words inside them, in first-appearance order. Each group
        // adds a header whose index is the group size and whose from and to are the first word;
        // the header has nothing to answer, so it counts as answered and a group is complete
        // once its words are.
        // Then it adds one row per word, with a random mode and an answer taken from a shuffled
        // copy of the group. Example: three words give a header with index 3, then rows with index
        // 0, 1 and 2. Every header is therefore followed by a row, which the position + 1 lookups
        // rely on.
        for ((key, words) in parameters.list.groupBy { it.groupKey }) {
            val group = ProgressState()
            mGroups.add(group)
            // A group without a key is titled with the keyword string that loadExercise passes in.
            val title = if (key.isNotEmpty()) key else section
            mItems.add(AssociationItem(modes.first(), words.first(), words.first(), group, title, words.size, true).apply { isAudioOn = true })
            // The answers are a shuffled copy of the group, so a word can land on its own row and
            // already count as right at validation. Words A, B and C shuffled to B, A, C give the
            // rows A→B, B→A and C→C.
            val answers = words.shuffled()
            for ((index, word) in words.withIndex()) {
                // Each row picks its mode at random among the enabled ones, so one group can mix
                // modes.
                mItems.add(AssociationItem(modes.random(), word, answers[index], group, title, index, false))
            }
        }
    }

    /**
     * Builds a new session from scratch and is called by startSession and by the restart menu
     * item. Data is collected into local lists on Dispatchers.Default and only assigned to items
     * and groups back on the main thread, so the adapter never sees a half-built list.
     */
    private fun loadExercise(){
        recyclerView?.visibility = View.GONE
        // Resetting the offset makes startChronometer count from zero.
        timeWhenStopped = 0
        layoutWelcome?.visibility = View.GONE
        progressBarLoading?.visibility = View.VISIBLE
        frameErrors?.visibility = View.VISIBLE

        // The keyword string is read here on the main thread and passed to the background work as
        // the fallback group title.
        val section = Utils.getStringRes(this, R.string.id_keyword)
        val loadedItems = ArrayList<AssociationItem>()
        val loadedGroups = ArrayList<ProgressState>()
        // Avoid two data loading
        coroutinScope?.cancel("cancelled")
        val scope = CoroutineScope(Dispatchers.Main)
        coroutinScope = scope
        scope.launch {
            withContext(Dispatchers.Default) {
                loadExerciseData(section, loadedGroups, loadedItems)
            }
            items = loadedItems
            groups = loadedGroups

            // Headers are never answered by the user, so only rows count toward the progress
            // maximum.
            remaining = loadedItems.filter { !it.isHeader }.size

            progressBar?.max = remaining.toFloat()
            // In selection mode the first row and its group start out selected, so the first tap
            // on an answer swaps at once. Otherwise the user must first tap a word.
            if (AppContainer.getInstance().preferences.selectionMode) {
                activatedItem = loadedItems.firstOrNull { !it.isHeader }
                activatedGroup = loadedGroups.firstOrNull()
            }

            // Posted so the view changes run after the current frame. The selected row's audio
            // plays before the list is shown.
            currentView?.post {
                menuItemDetails?.isVisible = activatedItem != null
                if(activatedItem != null) playAudio(activatedItem!!)
                progressBarLoading?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
                setMenuItemsVisibility()

                startChronometer()

                setProgress()

                adapter = AssociationItemAdapter(this@AssociationActivity, loadedItems, loadedGroups)
                // Only the last decoration is removed before a new one is added, so restarting
                // does not stack sticky headers.
                if (recyclerView!!.itemDecorationCount > 0) {
                    recyclerView?.removeItemDecorationAt(recyclerView!!.itemDecorationCount - 1)
                }
                // The adapter is passed twice: once so the decoration can read the activity's
                // items, and once as the StickyHeaderInterface that binds the drawn header.
                recyclerView?.addItemDecoration(AssociationHeaderItemDecoration(recyclerView!!, adapter!!, adapter!!))
                recyclerView?.adapter = adapter
            }
        }
    }

    /**
     * Formats the time elapsed since the chronometer base as hh:mm:ss with two-digit padding.
     * 3,725,000 ms gives hours 1, minutes 62 mod 60 = 2 and seconds 3725 mod 60 = 5, shown as
     * 01:02:05. 100 hours or more show three hour digits.
     */
    private fun onChronometerTickHandler() {
        val time2 = SystemClock.elapsedRealtime()
        val t = time2 - chronometer!!.base
        var h: String = (t / 1000 / 3600).toString()
        var m: String = (t / 1000 / 60 % 60).toString()
        var s: String = (t / 1000 % 60).toString()

        if (h.length == 1)
            h = "0$h"
        if (h.isEmpty())
            h = "00"
        if (m.length == 1)
            m = "0$m"
        if (m.isEmpty())
            m = "00"
        if (s.length == 1)
            s = "0$s"
        if (s.isEmpty())
            s = "00"
        val result = "$h:$m:$s"

        chronometer?.text = result
    }

    /**
     * Result of applyParameters: list holds the session's entries in order, progressSections maps
     * each section key to whether it is enabled, and the last two fields describe the pending
     * session read from the progress file.
     */
    data class AssociationsParameters(
            var list: List<WordEntry>,
            var progressSections: Map<String, Boolean>,
            var sessionInProgress: Boolean,
            var itemsInProgress: List<WordEntry>
    )

    /**
     * Shows the header and row items of a session and handles taps on them. dataset starts as the
     * activity's items list. Selection, answers and group states live on the items, the
     * ProgressState objects and the activity, so the adapter holds no session state of its own.
     */
    class AssociationItemAdapter(
            val associationActivity: AssociationActivity,
            var dataset: List<AssociationItem>,
            val groups: List<ProgressState>
    ): RecyclerView.Adapter<AssociationItemAdapter.ItemViewHolder>(), AssociationHeaderItemDecoration.StickyHeaderInterface, Filterable {
        /**
         * Every sticky header uses the same layout, whatever its position.
         */
        override fun getHeaderLayout(headerPosition: Int): Int {
            return R.layout.layout_card_header
        }

        private var lastClickTime: Long = 0

        /**
         * Walks back from the item to the nearest header and returns its position, or 0 when none
         * is found. With headers at 0 and 4, item 6 gives 4 and item 2 gives 0.
         */
        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var itemPosition = itemPosition
            var headerPosition = 0
            do {
                if (isHeader(itemPosition)) {
                    headerPosition = itemPosition
                    break
                }
                itemPosition -= 1
            } while (itemPosition >= 0)
            return headerPosition
        }

        /**
         * Binds the header that the decoration draws over the list, with the same four states as a
         * header row in onBindViewHolder. That header is drawn onto the canvas and never attached
         * to the view tree, so the click listeners set here get no taps; the decoration's touch
         * listener handles them.
         */
        @SuppressLint("SetTextI18n")
        override fun bindHeaderData(header: View?, headerPosition: Int) {
            if(header != null && dataset.isNotEmpty()) {
                val cardViewSection = header.findViewById<CardView>(R.id.cardViewSection)
                ViewCompat.setElevation(cardViewSection, if (Utils.isLargeScreen(header.context)) 14f else 7f)
                header.findViewById<TextView>(R.id.characterHeaderTextView).text = Utils.formatHeader(dataset[headerPosition].text)

                val textViewHeaderCount = header.findViewById<TextView>(R.id.characterCountHeaderTextView)
                textViewHeaderCount.text = " (" + dataset[headerPosition].index + ")"
                textViewHeaderCount.visibility = View.GONE

                // A header shares its group with the rows after it, so the group is read from the
                // next item; loadExerciseData puts at least one row after every header.
                val group = dataset[headerPosition+1].group
                val cardViewRefresh = header.findViewById<CardView>(R.id.cardview2)
                ViewCompat.setElevation(cardViewRefresh, if (Utils.isLargeScreen(header.context)) 14f else 7f)
                cardViewRefresh.visibility = View.VISIBLE
                cardViewRefresh.setOnClickListener(null)
                val imageButton = header.findViewById<ImageView>(R.id.image_button)
                imageButton.visibility = View.GONE
                val textViewLabel = header.findViewById<TextView>(R.id.textview_label)
                textViewLabel.paintFlags = textViewLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                textViewLabel.background = null
                textViewLabel.visibility = View.GONE

                val imageChecked = header.findViewById<ImageView>(R.id.image_checked)
                imageChecked.visibility = View.GONE
                val textViewErrors = header.findViewById<TextView>(R.id.textview_errors)
                textViewErrors.visibility = View.GONE

                // The group's items include its header, which is marked answered when it is
                // created, so only real rows can hold back the check state. That state shows when
                // the group is not yet checked and every row has been answered.
                val groupItems = associationActivity.items.filter { it.group == group }
                if(!group.isReady && groupItems.filter { !it.isAudioOn }.isEmpty()){
                    textViewLabel.paintFlags = textViewLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    textViewLabel.setTextColor(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorItem
                        )
                    )
                    textViewLabel.text = Utils.getStringRes(associationActivity, R.string.check)
                    textViewLabel.visibility = View.VISIBLE

                    imageButton.visibility = View.VISIBLE
                    imageButton.setImageResource(R.drawable.ic_check)
                    imageButton.setColorFilter(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorItem
                        )
                    )

                    cardViewRefresh.setOnClickListener {
                        validateButton(group, headerPosition)
                    }
                } else if (group.isReady && !group.isActive) {
                    // After a check with errors the group is ready but not active, and the card
                    // offers to reveal the right answers through validateCheck.
                    textViewLabel.paintFlags = textViewLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    textViewLabel.setTextColor(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorAccept
                        )
                    )
                    textViewLabel.text = Utils.getStringRes(associationActivity, R.string.retry)
                    textViewLabel.visibility = View.VISIBLE

                    imageButton.visibility = View.VISIBLE
                    imageButton.setImageResource(R.drawable.ic_repeat_bold)
                    imageButton.setColorFilter(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorAccept
                        )
                    )

                    cardViewRefresh.setOnClickListener {
                        validateCheck(group, headerPosition)
                    }
                } else if (group.isActive && group.isReady){
                    // A group that is both ready and active is finished. The label reads as
                    // checked, with a done icon when the group had no errors, or an X and the
                    // error count when it had some.
                    textViewLabel.setTextColor(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorItemDarkest
                        )
                    )
                    textViewLabel.text = Utils.getStringRes(associationActivity, R.string.checked)
                    textViewLabel.visibility = View.VISIBLE
                    textViewLabel.paintFlags = textViewLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG
                    textViewLabel.background = null
                    textViewLabel.paintFlags = Paint.DITHER_FLAG

                    if(group.count == 0) {
                        imageChecked.visibility = View.VISIBLE
                        imageChecked.setImageResource(R.drawable.ic_done)
                        imageChecked.setColorFilter(
                            Utils.getColor(
                                associationActivity,
                                R.color.colorItem
                            )
                        )
                    } else {
                        imageChecked.visibility = View.VISIBLE
                        imageChecked.setImageResource(R.drawable.ic_x)
                        imageChecked.setColorFilter(
                            Utils.getColor(
                                associationActivity,
                                R.color.colorWarning
                            )
                        )

                        textViewErrors.visibility = View.VISIBLE
                        textViewErrors.text = group.count.toString()
                    }
                } else {
                    // In any other state, such as rows still unanswered, the header shows no
                    // action card.
                    cardViewRefresh.visibility = View.GONE
                }

            }
        }

        /**
         * Positions out of range and an empty list count as not a header.
         */
        override fun isHeader(itemPosition: Int): Boolean {
            return if ((dataset.isNotEmpty()) && (itemPosition >= 0 && itemPosition < dataset.size))
                dataset[itemPosition].isHeader
            else
                false
        }

        override fun getItemCount(): Int {
            return dataset.size
        }

        /**
         * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
         */
        override fun getItemViewType(position: Int): Int {
            val item = dataset[position]
            if (position < dataset.size && item.isHeader) {
                return R.layout.card_view_associate_words_header
            }
            return R.layout.card_view_associate_words
        }

        /**
         * Holds the views of either layout. Only the fields of its own view type are set, and
         * reading a field of the other type throws because it stays uninitialized.
         */
        class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
            lateinit var layout: LinearLayout
            lateinit var cardItemFrom: MaterialCardView
            lateinit var backgroundFrom: FrameLayout
            lateinit var buttonPlay: ImageView
            lateinit var textViewChinese: TextView
            lateinit var textViewTranscription: TextView
            lateinit var imageArrow: ImageView
            lateinit var cardItemTo: MaterialCardView
            lateinit var backgroundTo: FrameLayout
            lateinit var textViewTranslation: TextView
            lateinit var buttonPlayDummy: ImageView
            lateinit var textViewChineseDummy: TextView
            lateinit var textViewTranscriptionDummy: TextView
            lateinit var textViewTranslationDummy: TextView
            // Header
            lateinit var textViewHeader: TextView
            lateinit var textViewHeaderCount: TextView
            lateinit var cardView2: MaterialCardView
            lateinit var imageButton: ImageView
            lateinit var textViewLabel: TextView
            lateinit var imageChecked: ImageView
            lateinit var textViewErrors: TextView

            init {
                if (viewType == R.layout.card_view_associate_words) {
                    layout = view.findViewById(R.id.itemLayout)
                    ViewCompat.setElevation(layout, if (Utils.isLargeScreen(view.context)) 14f else 7f)
                    cardItemFrom = view.findViewById(R.id.item_from)
                    ViewCompat.setElevation(cardItemFrom, if (Utils.isLargeScreen(view.context)) 14f else 7f)
                    backgroundFrom = view.findViewById(R.id.background_from)
                    buttonPlay = view.findViewById(R.id.button_play)

                    textViewChinese = view.findViewById(R.id.textview_chinese)
                    textViewTranscription = view.findViewById(R.id.textview_transcription)

                    imageArrow = view.findViewById(R.id.image_arrow)
                    ViewCompat.setElevation(imageArrow, if (Utils.isLargeScreen(view.context)) 14f else 7f)

                    cardItemTo = view.findViewById(R.id.item_to)
                    ViewCompat.setElevation(cardItemTo, if (Utils.isLargeScreen(view.context)) 14f else 7f)
                    backgroundTo = view.findViewById(R.id.background_to)
                    textViewTranslation = view.findViewById(R.id.textview_translations)

                    buttonPlayDummy = view.findViewById(R.id.button_play_dummy)
                    textViewChineseDummy  = view.findViewById(R.id.textview_chinese_dummy)
                    textViewTranscriptionDummy  = view.findViewById(R.id.textview_transcription_dummy)
                    textViewTranslationDummy  = view.findViewById(R.id.textview_translations_dummy)
                } else {
                    textViewHeader = view.findViewById(R.id.characterHeaderTextView) as TextView
                    textViewHeaderCount = view.findViewById(R.id.characterCountHeaderTextView) as TextView
                    imageButton = view.findViewById(R.id.image_button) as ImageView
                    textViewLabel = view.findViewById(R.id.textview_label) as TextView
                    imageChecked = view.findViewById(R.id.image_checked) as ImageView
                    textViewErrors = view.findViewById(R.id.textview_errors) as TextView
                    cardView2 = view.findViewById(R.id.cardview2) as MaterialCardView
                    layout = view.findViewById(R.id.list_layout) as LinearLayout
                }
            }
        }

        /**
         * Inflates by view type, which is the layout id from getItemViewType.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(viewType, parent, false)
            return ItemViewHolder(view, viewType)
        }

        /**
         * Checks a fully answered group and then rebinds the rows around its header.
         */
        fun validateButton(group: ProgressState, position: Int){
            validateAnswers(group)
            // notifyItemRangeChanged takes a start and a count. At position 30 in a list of 100
            // rows it rebinds 50 rows starting at 10; at position 5 it rebinds 25 rows starting at
            // 0.
            notifyItemRangeChanged(max(0, position - 20), min(dataset.size, position + 20))
        }

        /**
         * Reveals the right answers of a checked group and closes it. When every group is ready
         * afterwards, the list is finished.
         */
        fun validateCheck(group: ProgressState, position: Int){
            group.isActive = true
            associationActivity.activatedItem = null
            associationActivity.activatedGroup = null

            // Show the right answers of the group
            dataset.filter { it.group == group }.forEach {
                // Each row's answer becomes its own word, the header's included, so the group
                // reads as correct while the wrong rows keep their warning flag.
                it.to = it.from
            }

            // Completion stops the chronometer, marks the list done, shows confetti and offers the
            // restart item.
            if (associationActivity.groups.all { it.isReady }) {
                associationActivity.stopChronometer()
                Utils.markComplete(associationActivity.drawingList, associationActivity.characters)
                associationActivity.setFirework()
                associationActivity.menuItemRestart?.isVisible = true
            }

            notifyItemRangeChanged(max(0, position - 20), min(dataset.size, position + 20))
        }

        /**
         * Checks one group: it marks the group ready, counts the wrong rows and saves finished
         * words to the progress file. It returns true when no row is wrong after equivalent
         * answers are merged.
         */
        private fun validateAnswers(group: ProgressState): Boolean {
            group.isReady = true
            associationActivity.activatedItem = null
            associationActivity.activatedGroup = null

            // The group's items include its header, whose answer always equals its word, so the
            // header never counts as wrong.
            val requiredItems = dataset.filter { it.group == group }
            val filteredItems = requiredItems.filter { it.from.spelling != it.to.spelling }
            // A group with no mismatch becomes active at once and skips the retry step.
            if(filteredItems.isEmpty()) {
                group.isActive = true
            } else {
                // Answers with the same sound or the same meaning count as right
                val shouldMerge = filteredItems.filter { it.mode == TranslationMode.AudioTranslation && it.from.transcription == it.to.transcription || it.from.translation == it.to.translation }
                // In the filter, && binds tighter than ||, so an audio row merges when the
                // transcriptions match, and a row in any mode merges when the translations match.
                // Merged rows get their own word as the answer and the check runs again; each pass
                // removes the merged rows from the mismatches, so the recursion stops once no row
                // merges.
                if(shouldMerge.isNotEmpty()){
                    shouldMerge.forEach {
                        it.to = it.from
                    }
                    return validateAnswers(group)
                }
            }

            // With three mismatched rows of which one merges, the second pass finds two mismatches
            // and none merges, so count is 2 and both rows are flagged.
            group.count = filteredItems.size
            filteredItems.forEach {
                it.isTranscriptOn = true
            }

            // Stopping the chronometer here also covers the case where the last group is checked
            // with errors.
            if (associationActivity.groups.all { it.isReady }) {
                associationActivity.stopChronometer()
            }

            // Save exercise
            val items = dataset.filter { it.group.isActive }
            // The rows taken are the answered ones of every active group. That includes groups
            // revealed earlier through validateCheck and each header, whose word is the group's
            // first word.
            val list: ArrayList<WordEntry> = ArrayList()
            for (item in items) {
                if (item.isAudioOn) {
                    list.add(item.from)
                }
            }
            if (list.isNotEmpty()) {
                var fileName = "association"
                if (associationActivity.characters) {
                    fileName = "association" + "_characters"
                }
                val applicationContext = AppContainer.getInstance().applicationContext
                if (applicationContext != null) {
                    val file = File(applicationContext.filesDir, fileName + associationActivity.drawingList.id + ".txt")
                    try {
                        // The saved pending entries come first, then the new words, and distinctBy
                        // keeps the first entry of each spelling, one per line. Pending a and b
                        // with new b and c give "a\nb\nc" after the trim. The file is overwritten,
                        // and only when there is content.
                        val words = associationActivity.sessionInProgressItems.toMutableSet()
                        words.addAll(list)
                        var content = ""
                        for (word in words.distinctBy { it.spelling }.toMutableSet()) {
                            content = content + word.spelling + "\n"
                        }
                        Utils.debugLog("WRITING SESSION FILE: " + content)
                        if (content.trim().isNotEmpty()) {
                            BufferedWriter(OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8), 8192).use {
                                it.write(content.trim())
                            }
                        }
                    } catch (e: Exception) {
                        App.logError("ERROR UPDATING LIST SESSION FILE: ", e)
                    }
                }
            }

            // onItemToClicked uses this result to decide whether the selection moves on.
            return filteredItems.isEmpty()
        }

        /**
         * In an open group this plays the word and selects its row; tapping the row that is
         * already selected only plays it again. Once the group is checked or closed, the tap opens
         * the word's details instead.
         */
        private fun onItemFromClicked(item: AssociationItem, position: Int) {
            if (!item.group.isActive && !item.group.isReady) {
                associationActivity.playAudio(item)
                if(item != associationActivity.activatedItem) {
                    associationActivity.activatedItem = item
                    associationActivity.activatedGroup = item.group
                    associationActivity.menuItemDetails?.isVisible = associationActivity.activatedItem != null
                    notifyItemRangeChanged(max(0, position - 20), min(dataset.size, position + 20))
                }
            } else {
                associationActivity.showItemDetails(item.from)
            }
        }

        /**
         * Handles a tap on a row's answer. In an open group it swaps that answer with the selected
         * row's answer, then updates progress, moves the selection and checks for completion; in a
         * closed group it opens the details.
         */
        private fun onItemToClicked(item: AssociationItem, position: Int) {
            if (!item.group.isActive && !item.group.isReady) {
                val activeItem = associationActivity.activatedItem
                val activeGroup = item.group
                // Swaps are allowed only within the selected group, and a tap elsewhere just
                // rebinds. If selected row A holds X and row B holds Y, A gets Y, B gets X and A
                // is marked answered. Tapping A's own answer swaps it with itself and only marks
                // it.
                if (activeItem != null && activeGroup == associationActivity.activatedGroup) {
                    val wordEntry = item.to
                    val temp = activeItem.to
                    activeItem.to = wordEntry
                    item.to = temp
                    activeItem.isAudioOn = true

                    val items = dataset.filter { it.group == activeGroup }
                    // Headers are always marked answered, so this list holds only the group's open
                    // rows.
                    val requiredItems = items.filter { !it.isAudioOn }
                    var continuePlaying = true
                    if (!AppContainer.getInstance().preferences.checkMode) {
                        // Without check mode, when exactly one open row remains it is marked
                        // answered and keeps the one answer left, and the selection is cleared.
                        // The decrement is then replaced by the recount below.
                        if(requiredItems.size == 1){
                            requiredItems.firstOrNull()?.isAudioOn = true
                            associationActivity.remaining--
                            associationActivity.activatedItem = null
                            associationActivity.activatedGroup = null
                        }
                    } else {
                        // In check mode the group is checked as soon as no row is open, and the
                        // selection moves on only if that check found no errors.
                        continuePlaying = if(requiredItems.isEmpty()){
                            validateAnswers(activeGroup)
                        } else true
                    }
                    val activeItems = associationActivity.items.filter { !it.isHeader && !it.isAudioOn }

                    // remaining is recounted over every row of the session, not just this group.
                    associationActivity.remaining = activeItems.size

                    associationActivity.setProgress()
                    if(AppContainer.getInstance().preferences.selectionMode && continuePlaying){
                        val groupItems = dataset.filter { it.group == activeGroup }
                        // The next selection is the first open row at or after the current
                        // selection within the group. When the selection was cleared or is not
                        // found, it is the group's first open row.
                        val selectedItem = associationActivity.activatedItem?.let { activatedItem ->
                            groupItems.indexOf(activatedItem).takeIf { index -> index != -1 }?.let {
                                groupItems.drop(it).firstOrNull { !it.isAudioOn }
                            }
                        } ?: groupItems.firstOrNull { !it.isAudioOn }

                        val k = associationActivity.groups.indexOf(associationActivity.groups.firstOrNull { it == activeGroup })

                        if(k != -1){
                            // While the group still has an open row, that row becomes the
                            // selection and its word plays.
                            if(selectedItem != null){
                                associationActivity.activatedItem = selectedItem
                                val pos1 = (associationActivity.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                                val pos2 = (associationActivity.recyclerView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                                val m = dataset.indexOf(selectedItem)
                                // Scrolls, with a 180 px offset, only when the newly selected row
                                // lies outside the visible range.
                                if(m != -1 && (m < pos1 || m > pos2)) {
                                    (associationActivity.recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(m, 180)
                                }
                                associationActivity.playAudio(selectedItem)

                            } else if(AppContainer.getInstance().preferences.checkMode && activeGroup != associationActivity.groups.lastOrNull()){
                                // In check mode, when this group has no open row and is not the
                                // last, the selection moves to the next group by index. The first
                                // item of that group in items is its header, whose word is the
                                // group's first word, so the list scrolls to the header and that
                                // word plays.
                                val selectedGroup = associationActivity.groups[k + 1]
                                associationActivity.activatedItem = associationActivity.items.firstOrNull { it.group == selectedGroup }
                                associationActivity.activatedGroup = selectedGroup
                                if (associationActivity.activatedItem != null) {
                                    val m = dataset.indexOf(associationActivity.activatedItem!!)
                                    if(m != -1)
                                        (associationActivity.recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(m, 180)
                                    associationActivity.playAudio(associationActivity.activatedItem!!)
                                }
                            }
                        }

                    }
                    // The session ends when no row is open anywhere, whether or not the groups
                    // were checked.
                    if(associationActivity.remaining == 0) {
                        Utils.markComplete(associationActivity.drawingList, associationActivity.characters)
                        associationActivity.setFirework()
                        associationActivity.menuItemRestart?.isVisible = true
                    }
                }
            } else {
                associationActivity.showItemDetails(item.from)
            }
            // The rows around the tapped position are rebound whichever branch ran.
            notifyItemRangeChanged(max(0, position - 20), min(dataset.size, position + 20))
        }

        /**
         * Binds either a header with its group's action state, or a row with its word, its current
         * answer and the colors of its selection and check state. Readings and translations are
         * computed on every bind and stored on the entries, where validateAnswers later compares
         * them.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = dataset[position]
            if (item.isHeader) { // HEADER
                val textViewHeader = holder.textViewHeader
                textViewHeader.text = Utils.formatHeader(item.text)

                val textViewHeaderCount = holder.textViewHeaderCount
                textViewHeaderCount.text = " (" + item.index + ")"
                textViewHeaderCount.visibility = View.GONE

                val context = holder.layout.context
                // As in bindHeaderData, the group comes from the row after the header.
                val group = dataset[position+1].group
                val cardViewRefresh = holder.cardView2
                ViewCompat.setElevation(cardViewRefresh, if (Utils.isLargeScreen(context)) 14f else 7f)
                cardViewRefresh.visibility = View.VISIBLE
                cardViewRefresh.setOnClickListener(null)
                val imageButton = holder.imageButton
                imageButton.visibility = View.GONE
                val textViewLabel = holder.textViewLabel
                textViewLabel.paintFlags = textViewLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                textViewLabel.background = null
                textViewLabel.visibility = View.GONE

                val imageChecked = holder.imageChecked
                imageChecked.visibility = View.GONE
                val textViewErrors = holder.textViewErrors
                textViewErrors.visibility = View.GONE

                val groupItems = associationActivity.items.filter { it.group == group }
                // Same state rules as bindHeaderData. Here the card belongs to a real row, so its
                // click listener does get taps.
                if(!group.isReady && groupItems.filter { !it.isAudioOn }.isEmpty()){
                    textViewLabel.paintFlags = textViewLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    textViewLabel.setTextColor(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorItem
                        )
                    )
                    textViewLabel.text = Utils.getStringRes(associationActivity, R.string.check)
                    textViewLabel.visibility = View.VISIBLE

                    imageButton.visibility = View.VISIBLE
                    imageButton.setImageResource(R.drawable.ic_check)
                    imageButton.setColorFilter(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorItem
                        )
                    )

                    cardViewRefresh.setOnClickListener {
                        validateButton(group, position)
                    }
                } else if (group.isReady && !group.isActive) {
                    textViewLabel.paintFlags = textViewLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    textViewLabel.setTextColor(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorAccept
                        )
                    )
                    textViewLabel.text = Utils.getStringRes(associationActivity, R.string.retry)
                    textViewLabel.visibility = View.VISIBLE

                    imageButton.visibility = View.VISIBLE
                    imageButton.setImageResource(R.drawable.ic_repeat_bold)
                    imageButton.setColorFilter(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorAccept
                        )
                    )

                    cardViewRefresh.setOnClickListener {
                        validateCheck(group, position)
                    }

                } else if (group.isActive && group.isReady){
                    textViewLabel.setTextColor(
                        Utils.getColor(
                            associationActivity,
                            R.color.colorItemDarkest
                        )
                    )
                    textViewLabel.text = Utils.getStringRes(associationActivity, R.string.checked)
                    textViewLabel.visibility = View.VISIBLE
                    textViewLabel.paintFlags = textViewLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG
                    textViewLabel.background = null
                    textViewLabel.paintFlags = Paint.DITHER_FLAG

                    if(group.count == 0) {
                        imageChecked.visibility = View.VISIBLE
                        imageChecked.setImageResource(R.drawable.ic_done)
                        imageChecked.setColorFilter(
                            Utils.getColor(
                                associationActivity,
                                R.color.colorItem
                            )
                        )
                    } else {

                        imageChecked.visibility = View.VISIBLE
                        imageChecked.setImageResource(R.drawable.ic_x)
                        imageChecked.setColorFilter(
                            Utils.getColor(
                                associationActivity,
                                R.color.colorWarning
                            )
                        )

                        textViewErrors.visibility = View.VISIBLE
                        textViewErrors.text = group.count.toString()
                    }
                } else {
                    cardViewRefresh.visibility = View.GONE
                }
            } else {
                val context = holder.layout.context
                // The "$" marker is removed for display, and a spelling that contains it gets the
                // larger font.
                holder.textViewChinese.text = item.from.kanji.replace("$", "")
                if(item.from.isIrregular){
                    holder.textViewChinese.setTextColor(Utils.getColor(context, R.color.colorIrregular))
                } else {
                    holder.textViewChinese.setTextColor(Utils.getColor(context, R.color.colorItemDarkest))
                }

                if(item.from.spelling.contains("$")){
                    holder.textViewChinese.textSize = 43f
                    holder.textViewChineseDummy.textSize = 43f
                } else {
                    holder.textViewChinese.textSize = 23f
                    holder.textViewChineseDummy.textSize = 23f
                }

                // Single kanji: show its kun and on readings instead of the word reading
                var transcription1 = item.from.reading.replace("$", "")
                // For a single kanji found in kanjiReadings, the shown reading is built from that
                // entry instead of the word reading. The entry is split on "|": part 0 holds the
                // kun readings, and part 1 or part 3 the on readings, depending on
                // showCompleteReadings. Kun "a;b" and on "c" give "a, b, c" when romajiMode is 0.
                if(item.from.kanji.replace("$", "").length == 1) {
                    if(AppContainer.getInstance().database.kanjiReadings.containsKey(item.from.kanji)) {
                        val mReadings = AppContainer.getInstance().database.kanjiReadings[item.from.kanji]!!
                        val readings = mReadings.split("|")
                        val kun = readings[0].trim()
                        val on = readings[if (!AppContainer.getInstance().preferences.showCompleteReadings) 1 else 3].trim()
                        if(kun.isNotEmpty() || on.isNotEmpty()) transcription1 = ""
                        if (kun.isNotEmpty()) {
                            // Any romajiMode other than 0 converts the readings, and the kun part
                            // is also uppercased.
                            transcription1 = if (AppContainer.getInstance().preferences.romajiMode == 0) {
                                kun.replace(";", ", ")
                            } else {
                                RomajiConverter(4).convert(kun.replace(";", ", "), false).uppercase(Locale.ROOT)
                            }
                        }
                        if (on.isNotEmpty()) {
                            if(App.textLength(transcription1) > 0) transcription1 += ", "
                            transcription1 = if (AppContainer.getInstance().preferences.romajiMode == 0) {
                                transcription1 + on.replace(";", ", ")
                            } else {
                                transcription1 + RomajiConverter(4).convert(on.replace(";", ", "), false)
                            }
                        }
                        // If both parts are empty, the word reading is used after all.
                        if(kun.isEmpty() && on.isEmpty()) transcription1 = item.from.reading.replace("$", "")
                    }
                }
                // Stored on the entry so validateAnswers can compare the transcriptions of the
                // word and of its answer.
                item.from.transcription = transcription1
                holder.textViewTranscription.text = transcription1

                var translation1 = item.from.meaning
                if(item.from.kanji.replace("$", "").length == 1) {
                    if(AppContainer.getInstance().database.kanjiReadings.containsKey(item.from.kanji)) {
                        val mReadings = AppContainer.getInstance().database.kanjiReadings[item.from.kanji]!!
                        // For a single kanji, part 2 of the entry is split on "$". With more than
                        // three parts, studyMode picks one (mode 7 needs at least five), and other
                        // modes keep the word's meaning. With one to three parts, the first part
                        // is used. "p$q$r$s" with studyMode 4 gives r.
                        val language = mReadings.split("|")[2].trim().split("$")
                        if(language.size > 3) {
                            when (AppContainer.getInstance().studyMode) {
                                2 -> translation1 = language[1]
                                4 -> translation1 = language[2]
                                6 -> translation1 = language[3]
                                7 -> if (language.size > 4) translation1 = language[4]
                                1 -> translation1 = language[0]
                            }
                        } else if(language.isNotEmpty()) {
                            translation1 = language[0]
                        }
                    }
                }
                item.from.translation = translation1

                // The answer's reading is built the same way, except that showCompleteReadingsAlt
                // picks the on part. It is stored on the entry but not shown on the row.
                var transcription2 = item.to.reading.replace("$", "")
                if(item.to.kanji.replace("$", "").length == 1) {
                    if(AppContainer.getInstance().database.kanjiReadings.containsKey(item.to.kanji)) {
                        val mReadings = AppContainer.getInstance().database.kanjiReadings[item.to.kanji]!!
                        val readings = mReadings.split("|")
                        val kun = readings[0].trim()
                        val on = readings[if (!AppContainer.getInstance().preferences.showCompleteReadingsAlt) 1 else 3].trim()
                        if(kun.isNotEmpty() || on.isNotEmpty()) transcription2 = ""
                        if (kun.isNotEmpty()) {
                            transcription2 = if (AppContainer.getInstance().preferences.romajiMode == 0) {
                                kun.replace(";", ", ")
                            } else {
                                RomajiConverter(4).convert(kun.replace(";", ", "), false).uppercase(Locale.ROOT)
                            }
                        }
                        if (on.isNotEmpty()) {
                            if(App.textLength(transcription2) > 0) transcription2 += ", "
                            transcription2 = if (AppContainer.getInstance().preferences.romajiMode == 0) {
                                transcription2 + on.replace(";", ", ")
                            } else {
                                transcription2 + RomajiConverter(4).convert(on.replace(";", ", "), false)
                            }
                        }
                        if(kun.isEmpty() && on.isEmpty()) transcription2 = item.to.reading.replace("$", "")
                    }
                }
                item.to.transcription = transcription2

                // The answer's translation follows the same rules and is the only text shown on
                // the answer card.
                var translation2 = item.to.meaning
                if(item.to.kanji.replace("$", "").length == 1) {
                    if(AppContainer.getInstance().database.kanjiReadings.containsKey(item.to.kanji)) {
                        val mReadings = AppContainer.getInstance().database.kanjiReadings[item.to.kanji]!!
                        val language = mReadings.split("|")[2].trim().split("$")
                        if(language.size > 3) {
                            when (AppContainer.getInstance().studyMode) {
                                2 -> translation2 = language[1]
                                4 -> translation2 = language[2]
                                6 -> translation2 = language[3]
                                7 -> if (language.size > 4) translation2 = language[4]
                                1 -> translation2 = language[0]
                            }
                        } else if(language.isNotEmpty()) {
                            translation2 = language[0]
                        }
                    }
                }
                item.to.translation = translation2

                holder.textViewTranslation.text = translation2

                // The word card first hides all three parts and then shows only the one the row's
                // mode asks for. The reading under the kanji also needs the transcription
                // preference, furigana, and a kanji that differs from its kana.
                holder.buttonPlay.visibility = View.GONE
                holder.textViewChinese.visibility = View.GONE
                holder.textViewTranscription.visibility = View.GONE
                holder.textViewTranscription.textSize = 12f
                holder.textViewTranscriptionDummy.textSize = 12f

                if(item.mode == TranslationMode.ChineseTranslation) {
                    holder.textViewChinese.visibility = View.VISIBLE
                    if(AppContainer.getInstance().preferences.transcriptionEnabled && item.from.furigana.isNotEmpty() && item.from.kanji != item.from.kana) holder.textViewTranscription.visibility = View.VISIBLE
                } else if(item.mode == TranslationMode.AudioTranslation) {
                    holder.buttonPlay.visibility = View.VISIBLE
                } else if (item.mode == TranslationMode.TranscriptionTranslation) {
                    holder.textViewTranscription.visibility = View.VISIBLE
                    holder.textViewTranscription.textSize = 14f
                    holder.textViewTranscriptionDummy.textSize = 14f
                }

                holder.imageArrow.setImageResource(R.drawable.ic_arrow_right)
                holder.imageArrow.setColorFilter(Utils.getColor(context, R.color.colorItemDarkest))
                holder.imageArrow.scaleX = 1f
                // The arrow stays invisible until the row is answered or selected.
                holder.imageArrow.alpha = 0f

                if (item.isAudioOn || item == associationActivity.activatedItem) {
                    holder.imageArrow.alpha = 1f
                }

                holder.cardItemFrom.strokeColor = Utils.getColor(context, R.color.colorItemDark)
                holder.cardItemTo.strokeColor = Utils.getColor(context, R.color.colorItemDark)

                holder.backgroundFrom.visibility = View.GONE
                holder.backgroundTo.setBackgroundColor(Utils.getColor(context, R.color.colorItemDarkest))
                holder.backgroundTo.visibility = View.GONE
                // Answered rows get the bold arrow and the dark answer background. Within the
                // selected group their answer card is outlined in the accent color, while the
                // group's open rows use the primary color.
                if (item.isAudioOn) {
                    holder.imageArrow.setImageResource(R.drawable.ic_arrow_right_bold)

                    holder.backgroundTo.setBackgroundColor(
                            Utils.getColor(
                                    context,
                                    R.color.colorItemDarkest
                            )
                    )
                    holder.backgroundTo.visibility = View.VISIBLE

                    if(item.group == associationActivity.activatedGroup) {
                        holder.cardItemTo.strokeColor =
                                Utils.getColor(context, R.color.colorAccentDark)
                    }
                }
                if(item == associationActivity.activatedItem){
                    holder.cardItemFrom.strokeColor = Utils.getColor(context, R.color.colorItemDarkest)
                }
                if(item.group == associationActivity.activatedGroup && !item.isAudioOn) {
                    holder.cardItemTo.strokeColor = Utils.getColor(context, R.color.colorPrimary)
                }

                // After a check, right rows are colored with colorItem and wrong rows, those
                // flagged by validateAnswers, with colorWarning, on the arrow and on both cards.
                // An active group then turns the arrow dark again.
                if (item.group.isReady || item.group.isActive) {
                    holder.imageArrow.setColorFilter(
                            Utils.getColor(
                                    context,
                                    if (!item.isTranscriptOn) R.color.colorItem else R.color.colorWarning
                            )
                    )

                    holder.backgroundFrom.setBackgroundColor(
                            Utils.getColor(
                                    context,
                                    if (!item.isTranscriptOn) R.color.colorItem else R.color.colorWarning
                            )
                    )
                    holder.backgroundFrom.visibility = View.VISIBLE
                    holder.backgroundTo.setBackgroundColor(
                            Utils.getColor(
                                    context,
                                    if (!item.isTranscriptOn) R.color.colorItem else R.color.colorWarning
                            )
                    )
                    holder.backgroundTo.visibility = View.VISIBLE
                }

                if (item.group.isActive) {
                    holder.imageArrow.setColorFilter(
                            Utils.getColor(
                                    context,
                                    R.color.colorItemDarkest
                            )
                    )
                }

                // A checked group shows the kanji whatever the mode and hides the play button,
                // adding the reading when furigana exists.
                if (item.group.isReady) {
                    holder.buttonPlay.visibility = View.GONE
                    holder.textViewChinese.visibility = View.VISIBLE
                    if(item.from.furigana.isNotEmpty() && item.from.kanji != item.from.kana) {
                        holder.textViewTranscription.visibility = View.VISIBLE
                        holder.textViewTranscription.textSize = 12f
                        holder.textViewTranscriptionDummy.textSize = 12f
                    }
                }

                // The dummy views copy the texts and are set INVISIBLE where the real view shows
                // and GONE where it is hidden, so they take up the same space without being drawn.
                holder.textViewChineseDummy.text = holder.textViewChinese.text
                holder.textViewTranscriptionDummy.text = holder.textViewTranscription.text
                holder.textViewTranslationDummy.text = holder.textViewTranslation.text

                if (holder.buttonPlay.visibility == View.GONE) holder.buttonPlayDummy.visibility = View.GONE else holder.buttonPlayDummy.visibility = View.INVISIBLE
                if (holder.textViewChinese.visibility == View.GONE) holder.textViewChineseDummy.visibility = View.GONE else holder.textViewChineseDummy.visibility = View.INVISIBLE
                if (holder.textViewTranscription.visibility == View.GONE) holder.textViewTranscriptionDummy.visibility = View.GONE else holder.textViewTranscriptionDummy.visibility = View.INVISIBLE

                // The click lambdas capture the position of this bind, which stays current because
                // every change rebinds the rows around it.
                holder.cardItemFrom.setOnCheckedChangeListener(null)
                holder.cardItemFrom.setOnClickListener {
                    onItemFromClicked(
                        item,
                        position
                    )
                }
                holder.cardItemTo.setOnCheckedChangeListener(null)
                holder.cardItemTo.setOnClickListener {
                    onItemToClicked(
                        item,
                        position
                    )
                }
            }
        }

        /**
         * Ignores the constraint and returns a copy of the whole dataset. Publishing replaces
         * dataset with that copy, so it becomes a different list object from the activity's items
         * while holding the same item objects.
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val filterResults = FilterResults()
                    val list = ArrayList<AssociationItem>()
                    for (it in dataset) {
                        list.add(it)
                    }
                    filterResults.values = list
                    return filterResults
                }

                @Suppress("UNCHECKED_CAST")
                @SuppressLint("NotifyDataSetChanged")
                override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                    dataset = results.values as List<AssociationItem>
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Static entry points; each one checks that the position is inside the dataset before
         * acting.
         */
        companion object {
            /** The word of the row at position: played and selected, or its details once checked. */
            @JvmStatic
            fun onLeftItemClick(adapter: AssociationItemAdapter, group: ProgressState, position: Int, view: View) {
                if (position in adapter.dataset.indices) adapter.onItemFromClicked(adapter.dataset[position], position)
            }

            /** The answer of the row at position: swapped with the answer of the selected row. */
            @JvmStatic
            fun onRightItemClick(adapter: AssociationItemAdapter, group: ProgressState, position: Int, view: View) {
                if (position in adapter.dataset.indices) adapter.onItemToClicked(adapter.dataset[position], position)
            }

            @JvmStatic
            fun onLeftAudioClick(adapter: AssociationItemAdapter, group: ProgressState, position: Int, view: View) {
                if (position in adapter.dataset.indices) adapter.associationActivity.playAudio(adapter.dataset[position])
            }

            /** Plays the word placed as the answer of the row. */
            @JvmStatic
            fun onRightAudioClick(adapter: AssociationItemAdapter, group: ProgressState, position: Int, view: View) {
                // Plays the word currently placed as the row's answer, whatever the pronunciation
                // preference.
                if (position !in adapter.dataset.indices) return
                val item = adapter.dataset[position]
                val audioName = Utils.getAudioName(item.to)
                Utils.playSound(if (audioName.isEmpty()) item.to.kanji else audioName)
            }

            /** The check or retry button of the header at position, as on its card. */
            @JvmStatic
            fun onHeaderClick(state: StudyState, adapter: AssociationItemAdapter, position: Int, view: View) {
                // Needs a row after the header to find the group. The rules match the header card,
                // and other states do nothing.
                if (position + 1 !in adapter.dataset.indices) return
                val group = adapter.dataset[position + 1].group
                val groupItems = adapter.associationActivity.items.filter { it.group == group }
                if (!group.isReady && groupItems.none { !it.isAudioOn }) {
                    adapter.validateButton(group, position)
                } else if (group.isReady && !group.isActive) {
                    adapter.validateCheck(group, position)
                }
            }

            /** What the sections of the headers are. */
            @JvmStatic
            fun onHeaderInfoClick(state: StudyState, adapter: AssociationItemAdapter, position: Int, view: View) {
                // Opens the same sections help as the icon on the welcome screen.
                adapter.associationActivity.imageViewSections?.performClick()
            }
        }
    }

    /**
     * Draws the header of the group at the top of the list over the rows and handles taps on it.
     * The header view is inflated and bound again on every draw, and the height and position of
     * the last drawn header feed the touch handling.
     */
    class AssociationHeaderItemDecoration(recyclerView: RecyclerView, _adapter: AssociationItemAdapter, private val mListener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {
        private var mCurrentHeader: View? = null
        private var mStickyHeaderHeight: Int = 0
        /**
         * Set to 0 at the start of every draw and then to the drawn header's position. The touch
         * listener reads the group from the item after it.
         */
        private var mCurrentHeaderIndex: Int = -1
        private var adapter: AssociationItemAdapter = _adapter

        init {
            recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {}

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

                // Whether a touch falls on the sticky header depends only on its measured height
                // from the top of the list, so the test also applies when the list is at the top
                // and the real header row sits there. After true is returned, the rest of that
                // gesture goes to the empty onTouchEvent, so rows under the header get no tap.
                override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                    // A decoration whose adapter is no longer the list's intercepts nothing.
                    if (recyclerView.adapter !== adapter) return false
                    // A touch on the sticky header triggers its check or retry button
                    val intercept = motionEvent.y <= mStickyHeaderHeight
                    if (intercept) {
                        // Same state rules as the header card: check when the group is fully
                        // answered, reveal when it was checked with errors.
                        val group = adapter.associationActivity.items[mCurrentHeaderIndex+1].group
                        val groupItems = adapter.associationActivity.items.filter { it.group == group }
                        if(!group.isReady && groupItems.filter { !it.isAudioOn }.isEmpty()){
                            adapter.validateButton(group, mCurrentHeaderIndex)
                            return intercept
                        }
                        if (group.isReady && !group.isActive) {
                            adapter.validateCheck(group, mCurrentHeaderIndex)
                        }
                    }
                    return intercept
                }

            })
        }

        /**
         * Finds the header of the top visible row and draws it over the list. When the row at the
         * header's bottom edge is itself a header, the current one is pushed up by it. Otherwise
         * the header is drawn only once the list has scrolled, because at offset 0 the real header
         * row is already on screen.
         */
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            mCurrentHeaderIndex = 0
            // With no child, or a child without an adapter position, nothing is drawn.
            val topChild = parent.getChildAt(0) ?: return
            val topChildPosition = parent.getChildAdapterPosition(topChild)
            if (topChildPosition == RecyclerView.NO_POSITION) {
                return
            }

            val currentHeader = getHeaderViewForItem(topChildPosition, parent)
            fixLayoutSize(parent, currentHeader)
            val childInContact = getChildInContact(parent, currentHeader.bottom)

            if (childInContact == null) {
                drawHeader(c, currentHeader)
                return
            }

            if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact)
                return
            }

            if(parent.computeVerticalScrollOffset() > 0) {
                drawHeader(c, currentHeader)
            }
        }

        private fun createHeaderView(itemPosition: Int, parent: RecyclerView): View {
            // Looking up the header of a header position returns that same position, so the second
            // lookup made through getHeaderViewForItem changes nothing.
            val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
            val layoutResId = mListener.getHeaderLayout(headerPosition)
            val header = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            mListener.bindHeaderData(header, headerPosition)
            return header
        }

        /**
         * Also records the view and its position for the touch listener.
         */
        private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View {
            val headerPosition = mListener.getHeaderPositionForItem(itemPosition)
            val header = createHeaderView(headerPosition, parent)
            mCurrentHeader = header
            mCurrentHeaderIndex = headerPosition
            return header
        }

        private fun drawHeader(c: Canvas, header: View) {
            c.save()
            c.translate(0f, 0f)
            header.draw(c)
            c.restore()
        }

        private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View?) {
            c.save()
            // Moves the header up so its bottom meets the next header's top. With the next
            // header's top at 40 and a header height of 100, the canvas shifts by -60.
            c.translate(0f, (nextHeader!!.top - currentHeader.height).toFloat())
            currentHeader.draw(c)
            c.restore()
        }

        /**
         * Returns the first child whose span covers the contact point, with the top included and
         * the bottom excluded, or null when no child does.
         */
        private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
            var childInContact: View? = null
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)

                if (child.bottom > contactPoint) {

                    if (child.top <= contactPoint) {
                        // This child overlaps the contactPoint
                        childInContact = child
                        break
                    }
                }
            }

            return childInContact
        }

        /**
         * Measures the detached header at the list's width minus padding, with an unspecified
         * height so it takes its wrap height, then lays it out at 0,0. That height is what the
         * touch interception uses.
         */
        private fun fixLayoutSize(parent: ViewGroup, view: View) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

            val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.paddingLeft + parent.paddingRight,
                    view.layoutParams.width)
            val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.paddingTop + parent.paddingBottom,
                    view.layoutParams.height)

            view.measure(childWidthSpec, childHeightSpec)

            mStickyHeaderHeight = view.measuredHeight
            view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)

        }

        /**
         * What the decoration needs from its adapter to find, inflate and bind the header for any
         * position.
         */
        interface StickyHeaderInterface {
            fun getHeaderPositionForItem(itemPosition: Int): Int

            fun getHeaderLayout(headerPosition: Int): Int

            fun bindHeaderData(header: View?, headerPosition: Int)

            fun isHeader(itemPosition: Int): Boolean
        }
    }

    /**
     * During a session the back key does nothing; only the welcome screen is closed by it.
     */
    override fun onBackPressed() {
        if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
            finish()
        }
    }

    /**
     * If the activity's fragment is a WritingFragment, it updates its action bar for the new
     * configuration. On phones setSize runs as well.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentFragment = fragment
        if (currentFragment is WritingFragment) {
            currentFragment.setActionBarVisibility(newConfig)
        }
        if (!Utils.isTablet()) {
            setSize()
        }
    }

    /**
     * Clears and rebuilds the menu and tints every item. It keeps the restart, stop and details
     * items for later visibility changes and applies their visibility at once.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menuInflater.inflate(R.menu.habits, menu)
        menu?.let { menu ->
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                Utils.tintMenuItem(Utils.getColor(this, R.color.menu), item)
            }
        }
        menuItemRestart = menu?.findItem(R.id.action_repeat)
        menuItemStop = menu?.findItem(R.id.action_stop)
        menuItemDetails = menu?.findItem(R.id.action_details)
        setMenuItemsVisibility()
        if (menu != null) {
            MenuStyle.applyTo(menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Restart builds a new session in place, and stop returns to the welcome screen. Every item is
     * reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_repeat){
            loadExercise()
        } else if (item.itemId == R.id.action_stop){
            showWelcome()
        }

        return true
    }

    /**
     * In session mode restart is hidden. On the welcome screen restart shows only when there are
     * groups and all are active. Stop shows only in session mode, and details whenever a row is
     * selected.
     */
    private fun setMenuItemsVisibility() {
        if(layoutWelcome != null && layoutWelcome!!.visibility == View.GONE){
            menuItemRestart?.isVisible = false
            menuItemDetails?.isVisible = activatedItem != null
        } else {
            if (menuItemRestart != null) {
                var visible = false
                if (groups.isNotEmpty()) {
                    visible = groups.all { it.isActive }
                }
                menuItemRestart?.isVisible = visible
            }
        }
        menuItemStop?.isVisible = layoutWelcome != null && layoutWelcome!!.visibility == View.GONE
        menuItemDetails?.isVisible = activatedItem != null
    }

    public override fun onPause() {
        super.onPause()
        // The chronometer must exist here, and the stored offset is used to restore its base on
        // resume.
        timeWhenStopped = chronometer!!.base - SystemClock.elapsedRealtime()
        chronometer?.stop()
    }

    /**
     * The chronometer is restarted from the stored offset only in session mode.
     */
    override fun onResume() {
        super.onResume()
        if(layoutWelcome != null && layoutWelcome!!.visibility == View.GONE) {
            chronometer?.base = SystemClock.elapsedRealtime() + timeWhenStopped
            chronometer?.text = "00:00:00"
            chronometer?.start()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Cancelling both scopes keeps pending loads from touching views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        coroutinScopeParameters?.cancel("cancelled")
        coroutinScope?.cancel("cancelled")
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * Updates the session counters: the bar shows remaining, the progress text shows the total
     * number of rows, and the error text shows the sum of the error counts over all groups. Groups
     * with counts 2, 0 and 1 show 3.
     */
    fun setProgress(){
        Utils.setProgressValue(progressBar!!, remaining)
        if (textViewProgress != null) {
            textViewProgress?.text =
                    items.count { !it.isHeader }.toString()
        }
        if(textViewErrors != null){
            textViewErrors!!.text = (groups.fold(0){ x, y ->
                x + y.count
            }).toString()
        }
    }

    /**
     * Opens a word's details as a full screen on phones and as a popup activity on tablets, with a
     * flag saying it was opened from a session.
     */
    fun showItemDetails(drawingStudy: WordEntry) {
        detailsShown = true
        val intent = if(!Utils.isTablet())
            Intent(this, ItemDetailsActivity::class.java)
        else
            Intent(this, ItemDetailsPopupActivity::class.java)
        intent.putExtra("source", drawingStudy)
        intent.putExtra("session", true)
        startActivity(intent)
    }

    /**
     * Timer
     */

    fun startChronometer() {
        // Runs only in session mode. After loadExercise the offset is 0, so the chronometer starts
        // at zero.
        if(layoutWelcome != null && layoutWelcome!!.visibility == View.GONE) {
            chronometer?.base = SystemClock.elapsedRealtime() - timeWhenStopped
            chronometer?.text = "00:00:00"
            chronometer?.start()
        }
    }

    /**
     * Called once every group is ready; it stops the timer and keeps the time it had counted.
     */
    fun stopChronometer() {
        // Time elapsed since the chronometer base
        timeWhenStopped = SystemClock.elapsedRealtime() - chronometer!!.base
        chronometer?.stop()
    }

    /**
     * Shows confetti from an emitter that runs for 700 ms and releases 1/100 of a particle per
     * millisecond, about 7 particles in all. Any exception is ignored, so the session goes on
     * without the confetti.
     */
    private fun setFirework() {
        try {
            val timeUnit = TimeUnit.MILLISECONDS
            val emitter = EmitterConfig(Emitter(700L, timeUnit))
            emitter.emittingTime = timeUnit.convert(700L, timeUnit)
            emitter.amountPerMs = 1.0f / 100
            val config = Party(emitter = emitter)
            currentView?.findViewById<KonfettiView>(R.id.konfettiView)?.start(config)
        } catch (e: Exception) {
        }
    }
}
