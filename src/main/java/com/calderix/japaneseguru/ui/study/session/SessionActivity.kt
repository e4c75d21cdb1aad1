/*
 * Runs a study session over word entries: either the daily practice session or a run over one
 * chosen list with selectable sections. loadItems resets the welcome screen and starts loading on
 * a main-thread coroutine. loadItemsList turns WordEntry records into the sessionItems queue of
 * StudySession entries: a Learning card plus Writing, Translation or Reading entries. startSession
 * starts the chronometer, and loadItem shows a fragment for the queue head; setScore updates the
 * DRAWING_STUDY row and, by default, pops the head. An empty queue, or a pause during a running
 * session, leads to showResults, which saves day, month and year history and schedules reminders.
 */
package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.Chronometer
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import com.calderix.japaneseguru.classes.ApplicationController as AppContainer
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.views.SettingsSession
import app.database.StudyModule
import app.database.StudySession
import app.database.Verb
import app.database.WordEntry
import helpers.LogHelper
import info.hoang8f.android.segmented.SegmentedGroup
import kotlinx.coroutines.CoroutineScope
import org.vosk.Model
import java.util.Collections
import android.view.LayoutInflater
import app.database.Verb as DrawingList
import android.os.Bundle
import androidx.fragment.app.commit
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomFragment
import helpers.ConjugationTextHelper
import com.calderix.japaneseguru.ui.study.StudyContentsFragment
import app.database.SessionData
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.isActive
import android.os.SystemClock
import app.dialog.OptionDialog
import com.calderix.japaneseguru.classes.ApplicationController as PreferencesStore
import app.dialog.DialogClickListener
import app.auth.DismissListener
import app.dialog.DialogMode
import app.dialog.RadioChangeListener
import app.dialog.ActionDialog as SessionDialogHolder
import androidx.core.view.ViewCompat as Q_2
import android.app.Dialog
import android.content.Intent
import android.view.Window
import android.view.WindowManager
import com.google.android.material.switchmaterial.SwitchMaterial
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import android.speech.tts.TextToSpeech
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import android.app.NotificationManager
import app.database.GlossaryTags
import app.database.StudyModule.Learning
import app.database.StudyModule.Reading
import app.database.StudyModule.Translation
import app.database.StudyModule.Writing
import java.util.concurrent.TimeUnit
import android.database.Cursor
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import java.util.Calendar
import java.util.Locale
import extensions.getTintedDrawable
import android.Manifest
import android.content.pm.PackageManager
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import nl.dionsegijn.konfetti.xml.KonfettiView
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig
import android.content.res.Configuration
import androidx.fragment.app.Fragment
import androidx.core.view.ViewCompat as d0_2
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.appcompat.content.res.AppCompatResources
import android.content.Context
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.Menu
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.appcompat.app.AlertDialog
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import menus.MenuHelper
import java.util.ArrayList

/**
 * Three panels share the screen: layoutWelcome for options and counts, layoutSession for the
 * running queue and layoutResults for the summary. loadItems, startSession and showResults each
 * make one of them visible and hide the others. Many handlers below act only while layoutWelcome
 * is visible, so option changes made while a session runs are ignored.
 */
class SessionActivity : CustomActivity() {
    /**
     * Side drawer with the session options. Handlers call refresh or refreshUi on it after
     * changing a stored preference, so the drawer shows the new value.
     */
    var settings: SettingsSession? = null

    private var toolbar: Toolbar? = null
    private var layoutToolbar: FrameLayout? = null
    /**
     * Root coordinator layout. Work that touches views after loading is posted to it, such as the
     * score animation, button state and item level, so that work is skipped while it is null.
     */
    var currentView: FrameLayout? = null
    private var hostFragment: FragmentContainerView? = null
    /**
     * Separate scopes for building the item list, for loadItems and for preStartSession. Each
     * starter cancels the previous scope of its kind before creating a new one on
     * Dispatchers.Main. The loops in loadItemsList stop early once coroutineScope is inactive.
     */
    private var coroutineScope: CoroutineScope? = null
    private var coroutineScopeLists: CoroutineScope? = null
    private var coroutineScopeCurrents: CoroutineScope? = null
    private var layoutWelcome: FrameLayout? = null
    var layoutSessionPending: LinearLayout? = null
    private var layoutResults: FrameLayout? = null
    private var layoutSession: LinearLayout? = null
    private var frameProgress: FrameLayout? = null
    var progressBarLoading: ProgressBar? = null
    private var progressBarResults: ProgressBar? = null
    private var imageState: ImageView? = null
    /**
     * These stay null until onCreateOptionsMenu inflates the menu. Every visibility change on them
     * is null-safe, so earlier calls have no effect.
     */
    private var menuItemDetails: MenuItem? = null
    private var menuItemAudio: MenuItem? = null
    private var menuItemAddItem: MenuItem? = null
    var textViewTitle: TextView? = null
    var textViewTitle2: TextView? = null
    var textViewTitle3: TextView? = null
    var textViewTitle4: TextView? = null
    private var textViewModuleTitle: TextView? = null
    private var textViewItemsNew: TextView? = null
    private var textViewItemsLearning: TextView? = null
    private var textViewItemsReviewing: TextView? = null
    private var textViewItemsErrors: TextView? = null
    private var textViewItemsTotal: TextView? = null
    private var textViewItemsTotal2: TextView? = null
    private var layoutItemsNew: LinearLayout? = null
    private var layoutItemsLearning: LinearLayout? = null
    private var layoutItemsReviewing: LinearLayout? = null
    private var layoutItemsErrors: LinearLayout? = null
    var textViewScore: TextView? = null
    private var textViewProgress: TextView? = null
    private var layoutScoreItems: LinearLayout? = null
    private var progressLevel: CircularProgressBar? = null
    var progressBar: RoundCornerProgressBar? = null
    private var textViewResultsMessage: TextView? = null
    private var imageResults: ImageView? = null
    private var textViewResultsTotal: TextView? = null
    private var textViewResultsWrong: TextView? = null
    private var textViewResultsRight: TextView? = null
    private var textViewResultsAccuracy: TextView? = null
    private var textViewResultsTime: TextView? = null
    private var textViewSpeak: TextView? = null
    private var imageSpeak: ImageView? = null
    private var layoutSpeak: LinearLayout? = null
    private var textViewListen: TextView? = null
    private var imageListen: ImageView? = null
    private var layoutListen: LinearLayout? = null
    private var textviewAddedTodayValue: TextView? = null
    private var buttonResultsClose: MaterialButton? = null
    private var buttonResultsContinue: MaterialButton? = null
    private var buttonResultsStart: MaterialButton? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Kept so invalidateDrawingView can reach the fragments. loadItem replaces the matching field
     * each time it creates a fragment of that kind, and the older fragment stays referenced until
     * then.
     */
    private var learningFragment: LearningFragment? = null
    private var writingFragment: WritingFragment? = null
    private var translationFragment: TranslationFragment? = null
    private var pronunciationFragment: PronunciationFragment? = null
    private var toneFragment: ToneFragment? = null

    var buttonStart: MaterialButton? = null
    var buttonNext: MaterialButton? = null
    var buttonEasy: MaterialButton? = null
    var buttonHard: MaterialButton? = null
    private var cardViewResults: CardView? = null
    private var chronometer: Chronometer? = null
    /**
     * sessionStarted is true from startSession until showResults, and it makes onPause end the
     * run. In list mode, sessionInProgress marks that Utils.loadSessionInProgress found entries
     * already worked through in an earlier run of the same list.
     */
    private var sessionStarted = false
    private var sessionInProgress = false
    /**
     * Chronometer offset. showResults stores base minus now, a negative elapsed span that
     * startSession adds back to the new base. stopChronometer stores now minus base, which
     * startChronometer subtracts. Either pair resumes the clock where it stopped, and
     * loadItemsList sets the offset to zero for a new list.
     */
    private var timeWhenStopped: Long = 0
    /**
     * Right and wrong answers per module for the current run. setScore increments them;
     * showResults sums them for the summary and the history, then sets all six back to zero.
     */
    private var drawnRight: Long = 0
    private var drawnWrong: Long = 0
    private var translatedRight: Long = 0
    private var translatedWrong: Long = 0
    private var readingRight: Long = 0
    private var readingWrong: Long = 0
    private var learn = true

    /**
     * The list passed in the intent. When the extra is missing, an empty Verb is used, and its
     * empty defaultText makes isSession true, so the screen runs the daily session.
     */
    var drawingList:Verb = Verb()

    /**
     * Queue of pending entries. Index 0 is the entry on screen. loadItem(pop = true) removes it,
     * an empty queue leads to the results, and addItem appends to the end.
     */
    var sessionItems: MutableList<StudySession> = mutableListOf()
    /**
     * Entries already scored in this run. setScore checks it so that one entry is scored once;
     * showResults counts the distinct words in it and then clears it.
     */
    private var finishedSessionItems: MutableList<StudySession> = mutableListOf()

    /**
     * The entry whose fragment is showing. It starts as an empty StudySession, and loadItem
     * replaces it with the queue head.
     */
    var currentSessionItem: StudySession = StudySession()
    var listCount: Int = 0
    /**
     * Number of distinct words still queued when the results were shown. createNotification copies
     * it into the reminder's input data.
     */
    private var remainingCount: Int = 0
    /**
     * isSession selects the daily-session rules; loadItems and onCreate set it from drawingList.
     * isNewSessionNotStarted is set when loadItemsList applies the daily new-item rules, and
     * loadItem clears it when it shows an item in a session.
     */
    var sessionPending = false
    var isSession = false
    var isNewSessionNotStarted = false

    /**
     * Cleared while the code sets switches and radio buttons itself, so their handlers neither
     * store values nor reload the list once per change.
     */
    private var handleEvent = true

    private var layoutCurrentSection: FlexboxLayout? = null

    private var pauseLocked = false
    /**
     * Elapsed chronometer milliseconds already written to the history by an earlier showResults in
     * the same run, so the next results add only the time since then. Example: results at 120000
     * ms save 120000; after continuing, results at 200000 ms save 80000.
     */
    private var savedTime: Long = 0

    private var spinnerFlashcards: TextView? = null
    private var imageViewSpinnerFlashcards: ImageView? = null

    private var textViewSessionPending: TextView? = null
    private var textViewCancelSession: TextView? = null
    private var textViewCancelSessionPending: TextView? = null

    /**
     * Set by showItemDetails when looking at the answer should cost the point; animateScore then
     * shows no +1. loadItem clears it for each new item.
     */
    var scoreCancelled = false

    /**
     * Section labels and ids for the daily session, filled from SessionData at the end of
     * loadItemsList. A dash means no section.
     */
    private var currentSection = "-"
    private var currentSectionId = "-"
    private var currentSectionProgress = 0
    private var currentSectionTotal = 0
    private var nextSection = "-"
    private var nextEnabled = true
    private var cardViewSections: MaterialCardView? = null
    private var layoutSections: LinearLayout? = null
    private var layoutSectionsWarning: LinearLayout? = null
    private var layoutNextSection: LinearLayout? = null
    private var buttonNextSection: LinearLayout? = null
    private var textViewCurrentSection: TextView? = null
    private var textViewCurrentSectionCount: TextView? = null
    private var textViewNextSection: TextView? = null
    private var textViewNextButton: TextView? = null
    private var imageViewSections: ImageView? = null

    /**
     * Entries completed in an unfinished earlier run of this list. They are loaded from storage in
     * list mode and removed from the fresh queue, so the run continues where it stopped.
     */
    private var sessionInProgressItems: MutableList<StudySession> = mutableListOf()
    /**
     * Maps each section key to its enabled flag. Keys have the form kind#name; Utils.buildSections
     * supplies the map and onSectionChanged edits it.
     */
    private var sections: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Number of queued entries per enabled section key, filled by fillWelcomeScreen for the score
     * rows.
     */
    private var sectionsCount: MutableMap<String, Int> = mutableMapOf()

    var hasSections = false
    private var sectionsEnabled = false

    //Settings

    var textViewDescription: TextView? = null

    private var textViewResultsTotal2: TextView? = null

    var switchTranslation: SwitchCompat? = null
    var switchReading: SwitchCompat? = null //Reading
    var switchWriting: SwitchCompat? = null

    private var switchCustomSession: SwitchCompat? = null

    private var switchListOrder: SwitchCompat? = null

    private var switchItemOrder: SwitchCompat? = null

    private var switchForceScore: SwitchCompat? = null

    private var switchNoProgress: SwitchCompat? = null
    private var switchNotifications: SwitchCompat? = null

    private var switchPronunciationListen: SwitchCompat? = null
    private var switchPronunciationSpeak: SwitchCompat? = null
    private var switchPronunciationTranscription: SwitchCompat? = null

    var toggleListSortType: SegmentedGroup? = null

    var toggleListSortOrderDate: SegmentedGroup? = null

    var toggleListSortOrderLevel: SegmentedGroup? = null

    private var buttonListSortType1: RadioButton? = null
    private var buttonListSortType2: RadioButton? = null
    private var buttonListSortType3: RadioButton? = null

    private var buttonListSortOrderDate1: RadioButton? = null
    private var buttonListSortOrderDate2: RadioButton? = null

    private var buttonListSortOrderLevel1: RadioButton? = null
    private var buttonListSortOrderLevel2: RadioButton? = null

    private var textViewExclusions: TextView? = null
    var textViewTotalExclusions: TextView? = null
    var textViewTotalExclusionsResults: TextView? = null
    /**
     * Words left out of the session by the mastered-word filter and by the session limit.
     * loadItems resets it, loadItemsList adds to it and writes the value to preferences.
     */
    var sessionExclusions = 0
    var excludedSectionsCount = 0

    var switchListExclusionsForced: SwitchCompat? = null
    var switchListAdded: SwitchCompat? = null
    var switchListExclusions: SwitchCompat? = null

    private var textViewResetSettings:TextView? = null
    var frameResetSettings: LinearLayout? = null
    private var switchDisableProgress: SwitchCompat? = null
    private var textViewDisableProgress: TextView? = null

    private var layoutOptionGroup: LinearLayout? = null
    private var frameOptionGroup: LinearLayout? = null
    private var imageviewOptionGroup: ImageView? = null

    var frameAdviceWelcome: MaterialCardView? = null
    private var frameAdviceResults: MaterialCardView? = null
    var frameTotalExclusion: LinearLayout? = null

    private var frameForceScore: LinearLayout? = null
    private var frameItemOrder: LinearLayout? = null
    private var frameListSort: LinearLayout? = null

    var frameListAdded: LinearLayout? = null
    var frameListExclusions: LinearLayout? = null
    var frameListExclusionsForced: LinearLayout? = null
    private var layoutFrameListOrder: LinearLayout? = null
    private var frameListSortOrder: LinearLayout? = null

    private var layoutCustomSession: LinearLayout? = null
    private var layoutCustomSessionInformation: LinearLayout? = null
    private var layoutCustomSessionOptions: LinearLayout? = null
    private var separatorCustomSession: View? = null
    private var cardViewCustomSession: MaterialCardView? = null
    private var imageViewCustomSessionButton: ImageView? = null
    private var textViewCustomSessionButton: TextView? = null
    private var buttonCustomSession: LinearLayout? = null

    private var cardViewSortType: MaterialCardView? = null
    private var cardPronunciationToggles: MaterialCardView? = null
    var frameCancelSession: LinearLayout? = null

    var frameTotalExclusionResults: LinearLayout? = null
    private var layoutSpinnerFlashcards: MaterialCardView? = null

    private var scrollViewWelcome: ScrollView? = null

    private var scrollViewResults: ScrollView? = null

    private var cardViewItems: CardView? = null

    /**
     * When set, loadItemsList keeps mastered words even while hideMastered is on.
     */
    var forceIncludeMasteredItems = false

    /**
     * Request code for the microphone permission, matched again in onRequestPermissionsResult.
     */
    private var PERMISSIONS_REQUEST_RECORD_AUDIO = 1

    /**
     * When true, loadItemsList keeps its input order and skips every shuffle. loadItems resets it
     * to false before each load.
     */
    var onlyFreeList = false

    /**
     * Set when a study switch changes a preference; refreshLists then also reloads the main
     * settings screen.
     */
    private var settingsUpdated = false
    private var showStudyPlanView = false

    companion object {
        /**
         * The running activity, set in onCreate so other screens can reach it.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: SessionActivity? = null

        var model: Model? = null

        /**
         * Mirrors isSession, so other views can tell whether the session settings apply.
         */
        var showSessionSettings = false
        /**
         * Set when the details screen opens for the current item; onPause then does not end the
         * session.
         */
        var detailsShown = false

        /**
         * Listen and speak toggles. The welcome screen flips them, onCreate resets both to false,
         * and playButtonAudio skips audio while listenDisabled is set.
         */
        var listenDisabled = false
        var speakDisabled = false

        /**
         * True until the microphone permission is known to be granted, either in onCreate or in
         * onRequestPermissionsResult.
         */
        var speechDisabled = true
        /**
         * Audio file that playButtonAudio plays before it runs its callback.
         */
        var transcriptionAudio: String = ""

        /**
         * Candidate words for the current list or session. loadItems clears both lists;
         * loadItemsList, addItem and setMenuItemsVisibility read availableWords.
         */
        var availableWords: MutableList<WordEntry> = mutableListOf()
        /**
         * Pool used for the count of words added today on the welcome screen.
         */
        var availableWordsWithSections: MutableList<WordEntry> = mutableListOf()

        // Finds the item of the list that belongs to the given word.
        private fun getSessionItem(list: List<StudySession>, word: WordEntry): StudySession? {
            // Matching uses the reading only. When several entries share one word, the first one
            // wins; null means the list has no entry for it.
            return list.firstOrNull { it.word.reading == word.reading }
        }

        /**
         * listSortOrder 0 sorts by word date ascending, and any other value sorts descending.
         * sortedBy is stable, so when the list is shuffled first, entries with equal dates come
         * out in random order.
         */
        private fun sortItemsByDate(items: List<StudySession>): MutableList<StudySession> {
            return if (ApplicationController.instance.preferences.listSortOrder == 0) {
                items.sortedBy { it.word.date }.toMutableList()
            } else {
                items.sortedByDescending { it.word.date }.toMutableList()
            }
        }

        /**
         * Works like sortItemsByDate but orders by word level, with the same listSortOrder rule
         * and the same stable handling of ties.
         */
        private fun sortItemsByLevel(items: List<StudySession>): MutableList<StudySession> {
            return if (ApplicationController.instance.preferences.listSortOrder == 0) {
                items.sortedBy { it.word.level }.toMutableList()
            } else {
                items.sortedByDescending { it.word.level }.toMutableList()
            }
        }

    /**
     * Turns the three flashcard option flags into the flashcardsAll and flashcardsMixed summary,
     * saves it and writes the matching label on the flashcards selector of the given activity.
     */
    fun setButtonFlashcards(activity: SessionActivity) {
        ApplicationController.controller().preferences.flashcardsMixed = false
        ApplicationController.controller().preferences.flashcardsAll = false

        // Example: A, B and C all on give All; none on leaves both flags false; only A on gives
        // Mixed. Both flags are cleared first so that a previous value does not survive.
        if (ApplicationController.controller().preferences.flashcardsOptionA && ApplicationController.controller().preferences.flashcardsOptionB && ApplicationController.controller().preferences.flashcardsOptionC) {
            ApplicationController.controller().preferences.flashcardsAll = true
        } else if ((!ApplicationController.controller().preferences.flashcardsOptionA && !ApplicationController.controller().preferences.flashcardsOptionB) && !ApplicationController.controller().preferences.flashcardsOptionC) {
            ApplicationController.controller().preferences.flashcardsAll = false
        } else {
            ApplicationController.controller().preferences.flashcardsMixed = true
        }
        ApplicationController.controller().preferences.save()

        // Mixed is tested first, though the two flags cannot both be set here. With neither set,
        // the label for none is shown.
        val ketItleBk: String =
            if (ApplicationController.controller().preferences.flashcardsMixed) {
                Utils.getLabel(activity, R.string.lblSelected)
            } else if (ApplicationController.controller().preferences.flashcardsAll) {
                Utils.getLabel(activity, R.string.let_itleBk_ano)
            } else {
                Utils.getLabel(activity, R.string.let_itleBk_nie)
            }

        activity.spinnerFlashcards?.text = ketItleBk

        // Any failure while refreshing the drawer is ignored; the label and the saved flags stay
        // as set.
        try {
            activity.settings?.refreshUi()
        } catch (unused: Exception) {
        }
    }
    }

    /**
     * Words behind the queue. loadItemsList fills it and keeps one word per lookupKey;
     * setCurrentElements writes their current flags to the database.
     */
    var items: MutableList<WordEntry> = mutableListOf()

    /**
     * Time of the last accepted tap. Most click handlers ignore a tap that comes within 1000 ms of
     * it, measured on SystemClock.elapsedRealtime.
     */
    private var lastClickTime: Long = 0

    /**
     * True when the source list mixes words with progress and words without; checkDefaultSettings
     * uses it in list mode.
     */
    var hasAddedItems = false

    /**
     * Adds one random word to the running session, picked from words that are not yet added and
     * not already in items. It marks the word, writes its DRAWING_STUDY row and appends a Learning
     * entry plus one entry per enabled module to the end of the queue.
     */
    private fun addItem() {
        val words = Utils.filterWords(availableWords).words

        // hasTestData marks a word as already added, and items holds the words of this session, so
        // both kinds are excluded.
        val currentSessionList = words.filter { !it.hasTestData && !items.contains<WordEntry>(it) }.toMutableList()
        if (!currentSessionList.isEmpty()) {
            // Shuffled so that first() returns a random candidate.
            Collections.shuffle(currentSessionList)

            val sessionList: MutableList<StudySession> = mutableListOf()

            val item = currentSessionList.first()

            // Setting hasTestData and timeA makes the word count as added now. The three has-flags
            // make it current in every module for setCurrentElements and setScore.
            item.hasTestData = true
            item.timeA = System.currentTimeMillis()
            item.hasCommon = true
            item.hasRare = true
            item.hasUncommon = true

            val studyId = item.reading
            val writableDatabase = AppContainer.current().database().writableDatabase
            try {
                // The row is keyed by the word's reading as STUDY_ID. If the update throws, the
                // error is only logged and the word is still added to the session in memory.
                writableDatabase.execSQL(
                    " UPDATE DRAWING_STUDY SET  IS_CURRENT_DRAWING = 1,  IS_CURRENT_TRANSLATED = 1,  IS_CURRENT_READING = 1,  ADDED = 1,  ADDED_DATE = ?  WHERE  STUDY_ID = ? ",
                    arrayOf<Any>(System.currentTimeMillis(), studyId)
                )
            } catch (e: Exception) {
                Utils.logError(e, "addCurrentDrawingStudy(${System.currentTimeMillis()} $studyId)", " UPDATE DRAWING_STUDY SET  IS_CURRENT_DRAWING = 1,  IS_CURRENT_TRANSLATED = 1,  IS_CURRENT_READING = 1,  ADDED = 1,  ADDED_DATE = ?  WHERE  STUDY_ID = ? ")
            }

            // Example: with writing and reading enabled and translation off, the queue gains
            // Learning, Writing and Reading entries for the word, and progress becomes 3.
            sessionList.add(StudySession(StudyModule.Learning, item))

            var progress = 1

            if (AppContainer.current().settings().writingEnabled) {
                sessionList.add(StudySession(StudyModule.Writing, item))
                progress++
            }
            if (AppContainer.current().settings().translationEnabled) {
                sessionList.add(StudySession(StudyModule.Translation, item))
                progress++
            }
            if (AppContainer.current().settings().readingEnabled) {
                sessionList.add(StudySession(StudyModule.Reading, item))
                progress++
            }

            sessionItems.addAll(sessionList)

            // The bar's maximum grows by the number of entries added, so its scale covers the new
            // word.
            progressBar?.let { progressBar -> progressBar.max = progressBar.max + progress}

            setItemsProgress()

            Utils.showNotification(Utils.localizedString(this, R.string.learning), R.drawable.ic_brush_greyish_24px, Utils.localizedString(this, R.string.item_added), this, 16)
        }

        // Recomputed after adding. The word just added has hasTestData set, so it no longer
        // counts, and the menu item hides when no candidate is left.
        menuItemAddItem?.let { menuItem ->
            menuItem.setVisible(words.any { !it.hasTestData && !items.contains<WordEntry>(it) })
        }
    }

    /**
     * Number of words in availableWordsWithSections whose timeA falls on today, shown on the
     * welcome screen.
     */
    private var addedTodayCount = 0

    private var drawerLayout: DrawerLayout? = null

    /**
     * Stores includeAdded and saves it; a null button leaves the setting unchanged.
     */
    private fun addedSwitchChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.let {
            AppContainer.current().settings().includeAdded = isChecked
            LogHelper.ConjugationTextHelper.saveSettings()
        }
    }

    /**
     * Shows a short floating score over the level ring. hasError picks the error or the positive
     * colour, score false shows a neutral 0, and force shows +1 without asking Utils.canScore. The
     * work is posted to currentView, so nothing happens while it is null.
     */
    fun animateScore(hasError: Boolean, score: Boolean, force: Boolean = false) {
        this.currentView?.run {
            post {
                val context = this@SessionActivity

                val color: Int
                var value = "\uD83D\uDC4D" // 👍
                // Outside a session with showThumbs on, the value stays a thumbs icon, turned down
                // on error. Otherwise it starts as the thumbs-up and becomes +1 when forced, or
                // when Utils.canScore allows it and scoring was not cancelled. An error gives -1,
                // which wins over +1.
                if (score) {
                    color = Utils.color(context, if (hasError) R.color.score_error else R.color.score_positive)
                    if (!isSession && AppContainer.current().settings().showThumbs) {
                        if (hasError) {
                            value = "\uD83D\uDC4E" // 👎
                        }
                    } else {
                        if (force) {
                            value = "+1"
                        } else if (Utils.canScore(currentSessionItem.module, currentSessionItem.item, isSession) && !scoreCancelled) {
                            value = "+1"
                        }
                        if (hasError) {
                            value = "-1"
                        }
                    }
                } else {
                    color = Utils.color(context, R.color.score_negative)
                    value = "0"
                }

                textViewScore?.text = value
                textViewScore?.setTextColor(color)
                textViewScore?.isVisible = true
                progressLevel?.isVisible = false

                val animationSet = AnimationSet(true)
                // The rise is added only on API 26 and above: from 30 to -30 px over 1000 ms,
                // reversed for the thumbs-down so that it sinks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    animationSet.addAnimation(
                        TranslateAnimation(
                            0F, 0F,
                            if (value != "\uD83D\uDC4E") 30F else -30F,
                            if (value != "\uD83D\uDC4E") -30F else 30F
                        ).apply {
                            duration = 1000
                        }
                    )
                }
                // The value fades in over the first 200 ms and fades out from 800 to 1000 ms, so
                // it is fully shown for 600 ms.
                animationSet.addAnimation(AlphaAnimation(0F, 1F).apply {
                    duration = 200
                })
                animationSet.addAnimation(AlphaAnimation(1F, 0F).apply {
                    startOffset = 800
                    duration = 200
                })
                animationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    // Once the score has faded out, the level indicator takes its place again
                    override fun onAnimationEnd(animation: Animation?) {
                        this@SessionActivity.textViewScore?.isVisible = false
                        this@SessionActivity.progressLevel?.isVisible = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                this@SessionActivity.textViewScore?.startAnimation(animationSet)
            }
        }
    }

    /**
     * Fills the welcome panel from the built queue. In a session it shows counts of new, learning,
     * reviewing and error entries; in list mode it shows one row per section, with a count and a
     * switch. It then sets the totals, the custom-session controls and the added-today count, and
     * enables the start button.
     */
    @SuppressLint("SetTextI18n")
    fun fillWelcomeScreen() {
        val master = StudyModule.Learning
        // Each bucket looks only at module entries of added words (hasTestData) and skips Learning
        // cards. Writing uses countA with maxA and maxB, Translation uses countB with maxC and
        // maxD, and Reading uses countC with maxE and maxF. A module is counted only while its
        // preference is enabled.
        if (isSession) {
            // Items new
            val items = mutableListOf<StudySession>()

            for (item in sessionItems) {
                if (item.module == master) continue
                val w = item.drawingStudy
                if (!w.hasTestData) continue
                val m = item.module

                // New means level 0 or below, with the last wrong time not later than the last
                // right time. Two zero times pass this test.
                when {
                    AppContainer.controller().preferences.writingEnabled
                            && m == StudyModule.Writing
                            && w.countA <= 0
                            && w.maxB <= w.maxA -> items.add(item)

                    AppContainer.controller().preferences.translationEnabled
                            && m == StudyModule.Translation
                            && w.countB <= 0
                            && w.maxD <= w.maxC -> items.add(item)

                    AppContainer.controller().preferences.readingEnabled
                            && m == StudyModule.Reading
                            && w.countC <= 0
                            && w.maxF <= w.maxE -> items.add(item)
                }
            }

            val itemNewCount = items.size

            // Items learning
            val itemsLearning = mutableListOf<StudySession>()

            for (item in sessionItems) {
                if (item.module == master) continue
                val w = item.drawingStudy
                if (!w.hasTestData) continue
                val m = item.module

                // Learning means level 1 to 9. Example: countA 4 with maxA after maxB counts here;
                // the same level with maxB after maxA counts as an error instead.
                when {
                    AppContainer.controller().preferences.writingEnabled
                            && m == StudyModule.Writing
                            && w.countA > 0 && w.countA < 10
                            && w.maxB <= w.maxA -> itemsLearning.add(item)

                    AppContainer.controller().preferences.translationEnabled
                            && m == StudyModule.Translation
                            && w.countB > 0 && w.countB < 10
                            && w.maxD <= w.maxC -> itemsLearning.add(item)

                    AppContainer.controller().preferences.readingEnabled
                            && m == StudyModule.Reading
                            && w.countC > 0 && w.countC < 10
                            && w.maxF <= w.maxE -> itemsLearning.add(item)
                }
            }

            val itemLearningCount = itemsLearning.size

            // Items Reviewing
            val itemsReviewing = mutableListOf<StudySession>()

            // Reviewing means level 10 or more, with no wrong answer later than the last right
            // one.
            for (item in sessionItems) {
                if (item.module == master) continue
                val w = item.drawingStudy
                if (!w.hasTestData) continue
                val m = item.module

                // review
                when {
                    AppContainer.controller().preferences.writingEnabled
                            && m == StudyModule.Writing
                            && w.countA >= 10
                            && w.maxB <= w.maxA -> itemsReviewing.add(item)

                    AppContainer.controller().preferences.translationEnabled
                            && m == StudyModule.Translation
                            && w.countB >= 10
                            && w.maxD <= w.maxC -> itemsReviewing.add(item)

                    AppContainer.controller().preferences.readingEnabled
                            && m == StudyModule.Reading
                            && w.countC >= 10
                            && w.maxF <= w.maxE -> itemsReviewing.add(item)
                }
            }


            val itemReviewingCount = itemsReviewing.size

            // Items with errors
            val itemsError = mutableListOf<StudySession>()

            // Errors means the last wrong answer is later than the last right one, whatever the
            // level.
            for (item in sessionItems) {
                if (item.module == master) continue
                val w = item.drawingStudy
                if (!w.hasTestData) continue
                val m = item.module

                // failure
                if ((AppContainer.controller().preferences.writingEnabled && m == StudyModule.Writing && w.maxB > w.maxA)
                    ||
                    (AppContainer.controller().preferences.translationEnabled && m == StudyModule.Translation && w.maxD > w.maxC)
                    ||
                    (AppContainer.controller().preferences.readingEnabled && m == StudyModule.Reading && w.maxF > w.maxE)
                ) {
                    itemsError.add(item)
                }

            }


            val itemErrorCount = itemsError.size

            // The four buckets are disjoint. The first three require the wrong time not to be
            // later than the right time, while the error bucket requires it to be later, and the
            // three level ranges do not overlap.
            textViewItemsNew?.text = itemNewCount.toString()
            textViewItemsLearning?.text = itemLearningCount.toString()
            textViewItemsReviewing?.text = itemReviewingCount.toString()
            textViewItemsErrors?.text = itemErrorCount.toString()

        } else {
            // List mode rebuilds the section rows from scratch each time, so repeated calls do not
            // add duplicate rows.
            sectionsCount.clear()
            layoutScoreItems?.removeAllViews()
            cardViewSections?.visibility = View.VISIBLE
            layoutSectionsWarning?.visibility = View.GONE
            layoutSections?.removeAllViews()

            val li = LayoutInflater.from(this@SessionActivity)

            // Keys are sorted as strings, and the label is the part after the first #. Example:
            // key 2#Verbs shows Verbs, while a key without # is shown whole.
            for (noteHeader in sections.keys.sorted()) {
                val noteOnly = if (noteHeader.contains("#")) noteHeader.split("#")[1]
                else noteHeader

                // A disabled section counts 0 and gets no score row. It still gets a switch, so it
                // can be turned on again.
                val count = if (sections[noteHeader] == true) {
                    sessionItems.filter { it.note == noteHeader }.size
                } else 0

                // Show scores
                if (count > 0) {
                    val lv = li.inflate(R.layout.layout_score_item, null, false)
                    val textViewName = lv.findViewById<TextView>(R.id.textViewItem)
                    val textViewValue = lv.findViewById<TextView>(R.id.textViewValue)

                    textViewName.text = noteOnly
                    textViewValue.text = count.toString()
                    sectionsCount[noteHeader] = count
                    layoutScoreItems?.addView(lv)
                }

                // Selection lists
                val lv = li.inflate(R.layout.layout_section_item, null, false)
                val switch = lv.findViewById<SwitchCompat>(R.id.switch_item)
                val imageViewWarning = lv.findViewById<View>(R.id.imageViewWarning)
                val textViewWarning = lv.findViewById<TextView>(R.id.textViewWarning)

                switch.text = noteOnly
                switch.isChecked = sections[noteHeader] == true

                switch.setOnCheckedChangeListener(
                        IntensiveCheckedListener(
                                this@SessionActivity, noteHeader, 1
                        )
                )

                // Keys of kind 5 show a warning next to their switch.
                if (noteHeader.startsWith("5#")) {
                    imageViewWarning.visibility = View.VISIBLE
                    textViewWarning.visibility = View.VISIBLE
                }

                layoutSections?.addView(lv)
            }

            // If a kind-5 key is the only section, the warning for the whole card is shown as
            // well.
            if (sections.size == 1) {
                val modr =
                        sections.keys.firstOrNull()
                if (modr?.startsWith("5#") == true) layoutSectionsWarning?.visibility = View.VISIBLE
            }

            // No rows means no sections, so the card is hidden.
            if (layoutSections != null && layoutSections!!.childCount == 0) cardViewSections?.visibility =
                    View.GONE
        }

        frameCancelSession?.visibility = View.GONE
        layoutSessionPending?.visibility = View.GONE

        // The main total counts module entries only. Example: 3 Learning cards and 8 module
        // entries show 8.
        textViewItemsTotal?.let { textView ->
            val items = sessionItems.filter { it.module != master }
            textView.text = "${items.size} "
        }

        // The second total counts distinct kanji across all entries, Learning cards included.
        textViewItemsTotal2?.text =
                "${
                    sessionItems.map { it.drawingStudy }.distinctBy { it.kanji }.size
                } " + Utils.getString(this@SessionActivity, R.string.items_studiable)

        // Session mode shows the advice card and the session texts and hides the list-ordering
        // options.
        if (isSession) {
            frameAdviceWelcome?.visibility = View.VISIBLE
            layoutCustomSessionOptions?.visibility = View.GONE
            switchCustomSession?.text = Utils.getString(
                    this@SessionActivity, R.string.continuous_session
            )
            imageViewCustomSessionButton?.setImageResource(R.drawable.ic_play_white_24dp)
            textViewCustomSessionButton?.text = Utils.getString(
                    this@SessionActivity, R.string.start_session
            )
            layoutFrameListOrder?.visibility = View.GONE

            // The next-section row appears when SessionData named a next section that is non-empty
            // and differs from the current one.
            val showNextSection = currentSection != nextSection && nextSection.length > 0
            if (showNextSection) layoutNextSection?.visibility = View.VISIBLE
            else layoutNextSection?.visibility = View.GONE

            textViewCurrentSectionCount?.text = "($currentSectionProgress/$currentSectionTotal)"
            textViewCurrentSection?.text = Utils.fromHtml(currentSection)
            textViewNextSection?.text = Utils.fromHtml(nextSection)

            // The skip button also needs the custom-session preference, nextEnabled from
            // SessionData and nextSectionMode 1.
            val showNextButton =
                    showNextSection && AppContainer.controller().preferences.showCustomSession && nextEnabled && AppContainer.controller().preferences.nextSectionMode == 1

            buttonNextSection?.visibility = if (showNextButton) View.VISIBLE else View.GONE

            layoutSessionPending?.visibility = View.GONE

        } else {
            frameAdviceWelcome?.visibility = View.GONE
            layoutCustomSessionOptions?.visibility = View.VISIBLE
            layoutCustomSessionInformation?.visibility = View.GONE
            switchCustomSession?.text = Utils.getString(
                    this@SessionActivity, R.string.custom_session
            )
            imageViewCustomSessionButton?.setImageResource(R.drawable.ic_folder_white_24dp)
            textViewCustomSessionButton?.text = Utils.getString(
                    this@SessionActivity, R.string.select_sections
            )
            layoutFrameListOrder?.visibility = View.VISIBLE

            if (AppContainer.controller().preferences.hideSortType) cardViewSortType?.visibility =
                    View.GONE
            else cardViewSortType?.visibility = View.VISIBLE

            // In list mode an unfinished earlier run is offered, and the row shows how many
            // entries were already done out of the total.
            if (sessionInProgress) {
                layoutSessionPending?.visibility = View.VISIBLE
                val count = sessionItems.filter { it.module != master }.size
                // Done items are the total minus the items still remaining
                val doneItems = sessionInProgressItems.size + count - count
                val totalItems = sessionInProgressItems.size + count

                textViewSessionPending?.text = "($doneItems/$totalItems)"
            }
        }

        // The custom-session button and the exclusions note start hidden and are shown below only
        // when allowed.
        buttonCustomSession?.visibility = View.GONE
        textViewExclusions?.visibility = View.GONE

        // Lists of level 12 or 4 never offer a custom session. Other cases need session mode or
        // sections.
        val showCustomSessionOption = (drawingList?.level ?: 0) != 12 && (drawingList?.level ?: 0) != 4 &&
                (isSession || hasSections)

        // In a session the button follows showCustomSession. In list mode it also needs
        // showSectionsExtra, sections and a level other than 12.
        val showCustomSessionButton = if (isSession && AppContainer.controller().preferences.showCustomSession) {
            true
        } else if (!isSession) {
            AppContainer.controller().preferences.showSectionsExtra && (drawingList?.level ?: 0) != 12 && hasSections
        } else {
            false
        }

        if (showCustomSessionOption) {
            layoutCustomSession?.visibility = View.VISIBLE
            if (showCustomSessionButton) {
                // The excluded-sections note appears only next to the button, and only when at
                // least one section is excluded.
                if (excludedSectionsCount > 0) {
                    textViewExclusions?.visibility = View.VISIBLE
                    textViewExclusions?.text = Utils.fromHtml(
                            Utils.getString(
                                    this@SessionActivity, R.string.excluded_sections
                            ) + " <b>$excludedSectionsCount</b>"
                    )
                }
                buttonCustomSession?.visibility = View.VISIBLE
            }
        } else {
            layoutCustomSession?.visibility = View.GONE
        }

        // Separator
        separatorCustomSession?.visibility = View.GONE
        if (!isSession && showCustomSessionOption) {
            separatorCustomSession?.visibility = View.VISIBLE
        }

        // Dates are compared as dd/MM/yyyy strings, so any time on the same calendar day matches.
        addedTodayCount = availableWordsWithSections.filter {
            Utils.formatDate(
                    it.timeA, "dd/MM/yyyy"
            ) == Utils.todayDate()
        }.size

        textviewAddedTodayValue?.text = "$addedTodayCount"

        // Show all the stuff
        cardViewCustomSession?.visibility = View.VISIBLE
        // Start is enabled only once the screen is filled; loadItems disables it at the start of
        // each reload.
        buttonStart?.isEnabled = true
        buttonStart?.alpha = 1f
        setItemsProgress()
        progressBarLoading?.visibility = View.GONE
    }

    /**
     * Applies a section switch: every key of the toggled kind takes the new value, at least one
     * key stays enabled, the kind flags are saved and the list is rebuilt.
     */
    fun onSectionChanged(section: String, compoundButton: CompoundButton?, b: Boolean) {
        // The map is keyed by "kind#name": the toggled kind's entries take the new value.
        sections.keys.filter { it.split("#")[0] == section }.forEach { sections[it] = b }
        var secondSection = ""
        // At least one section must stay enabled: fall back to the first one
        if (!sections.values.contains(true)) {
            // Example: keys 1#A and 2#B, with 1#A first in the map and already off. Turning kind 2
            // off leaves nothing enabled, so 1#A is turned back on, isSection2Enabled is stored as
            // false and isSection1Enabled as true.
            val firstOrNull = sections.keys.firstOrNull()
            if (firstOrNull != null) {
                sections[firstOrNull] = true
                secondSection = firstOrNull.split("#")[0]
            }
        }

        when {
            // The toggled section is stored with its new value.
            section == "0" -> ApplicationController.getInstance().preferences.isSection0Enabled = b
            section == "1" -> ApplicationController.getInstance().preferences.isSection1Enabled = b
            section == "2" -> ApplicationController.getInstance().preferences.isSection2Enabled = b
            section == "3" -> ApplicationController.getInstance().preferences.isSection3Enabled = b
            section == "4" -> ApplicationController.getInstance().preferences.isSection4Enabled = b
            section == "5" -> ApplicationController.getInstance().preferences.isSection5Enabled = b
        }
        when {
            // The fallback section, if one was re-enabled, is stored as enabled.
            secondSection == "0" -> ApplicationController.getInstance().preferences.isSection0Enabled = true
            secondSection == "1" -> ApplicationController.getInstance().preferences.isSection1Enabled = true
            secondSection == "2" -> ApplicationController.getInstance().preferences.isSection2Enabled = true
            secondSection == "3" -> ApplicationController.getInstance().preferences.isSection3Enabled = true
            secondSection == "4" -> ApplicationController.getInstance().preferences.isSection4Enabled = true
            secondSection == "5" -> ApplicationController.getInstance().preferences.isSection5Enabled = true
        }
        ApplicationController.getInstance().preferences.save()
        loadItems()
    }

    /**
     * Shows the entry at the head of the queue, or the results when the queue is empty. With pop
     * set, the entry just finished is removed first; callers set it after an answer.
     */
    internal fun loadItem(pop: Boolean = false) {

        if (isSession) {
            isNewSessionNotStarted = false
            val dailyDate = ApplicationController.getInstance().preferences.sessionStartTime
            val todayDate = ApplicationController.getInstance().preferences.sessionEndTime

            // A new daily session starts when none was ever started, or when the last end time is
            // at or after the last start time. Example: start 100 and end 150 starts a new one;
            // start 200 and end 150 means the session is still open.
            if (dailyDate == 0L || todayDate >= dailyDate) {
                ApplicationController.getInstance().preferences.sessionStartTime = System.currentTimeMillis()
                ConjugationTextHelper.onSessionStarted()
            }
        }

        setMenuItemsVisibility()

        // The emptiness check keeps removeAt(0) from failing on an empty queue.
        if (pop && sessionItems.isNotEmpty()) {
            sessionItems.removeAt(0)
        }

        if (sessionItems.isEmpty()) {
            if (!isSession) {
                // In list mode the list's stored state is updated before the results are shown.
                drawingList?.let { Utils.updateDrawingList(it) }
            }

            showResults()
            return
        } else {
            setItemsProgress()

            // Easy takes Hard's width so the two buttons match; 0 is used when Hard has no layout
            // params.
            buttonEasy?.layoutParams?.width = buttonHard?.layoutParams?.width ?: 0
            scoreCancelled = false
        }

        // From here on the head is the current entry, and the menu, title and level badge refer to
        // it.
        currentSessionItem = sessionItems.first()

        /*
            UI First Step
        */
        imageState?.visibility = View.GONE
        progressLevel?.visibility = View.VISIBLE

        /*
            Each Module Specs
        */
        var fragment: CustomFragment? = null
        var title = ""
        val bundle = Bundle()
        bundle.putSerializable("source", currentSessionItem.drawingStudy)
        // A Learning card is shown only when the settings allow its kind. With both flags on,
        // every card shows; otherwise reviewed and new cards each depend on their own flag. A card
        // that fails this test matches no branch below.
        val studyLearning = currentSessionItem.module == StudyModule.Learning &&
                ((ApplicationController.getInstance().preferences.showLearningReviewed && ApplicationController.getInstance().preferences.showLearningNew) ||
                        (ApplicationController.getInstance().preferences.showLearningReviewed && currentSessionItem.reviewed) ||
                        (ApplicationController.getInstance().preferences.showLearningNew && !currentSessionItem.reviewed))

        // Shared callbacks for the module fragments. readyStep enables the answer buttons again
        // once the fragment is ready.
        val loadItemNextStep = LoadItemNextStep(this)
        val loadItemPreNextStep = LoadItemPreNextStep(this)
        val setButtonsVisibilityVisible = {
            setButtonsVisibility(true)
        }
        when {
            // Learning cards hide the answer buttons and advance by popping the queue themselves.
            studyLearning -> {
                fragment = LearningFragment()

                bundle.putSerializable("sessionItem", currentSessionItem)

                fragment.nextStep = {
                    loadItem(pop = true)
                }

                learningFragment = fragment

                title = Utils.getString(this, R.string.Learning)
                setButtonsVisibility(show = false)
                setMenuItemsVisibility()
            }

            currentSessionItem.module == StudyModule.Writing -> {
                fragment = WritingFragment()

                bundle.putSerializable("module", StudyModule.Writing)
                // Flashcard mode applies when the global flag or the module's own flag is on.
                // Translation and Pronunciation use the same rule with their own flags.
                bundle.putSerializable("isFlashcards", ApplicationController.getInstance().preferences.flashcards || ApplicationController.getInstance().preferences.flashcardsWriting)

                fragment.readyStep = setButtonsVisibilityVisible
                fragment.nextStep = loadItemNextStep
                fragment.preNextStep = loadItemPreNextStep

                writingFragment = fragment

                title = Utils.getString(this, R.string.Writing)

                setButtonsVisibility(show = true)
                setMenuItemsVisibility()
            }

            currentSessionItem.module == StudyModule.Translation -> {
                fragment = TranslationFragment()

                bundle.putSerializable("isFlashcards", ApplicationController.getInstance().preferences.flashcards || ApplicationController.getInstance().preferences.flashcardsTranslation)

                fragment.readyStep = setButtonsVisibilityVisible
                fragment.nextStep = loadItemNextStep
                fragment.preNextStep = loadItemPreNextStep

                translationFragment = fragment

                title = Utils.getString(this, R.string.Translation)

                setButtonsVisibility(show = true)
                setMenuItemsVisibility()
            }

            currentSessionItem.module == StudyModule.Pronunciation -> {
                fragment = PronunciationFragment()

                bundle.putSerializable("isFlashcards", ApplicationController.getInstance().preferences.flashcards || ApplicationController.getInstance().preferences.flashcardsPronunciation)

                fragment.readyStep = setButtonsVisibilityVisible
                fragment.nextStep = loadItemNextStep
                fragment.preNextStep = loadItemPreNextStep

                pronunciationFragment = fragment

                title = Utils.getString(this, R.string.Pronunciation)

                setButtonsVisibility(show = true)
                setMenuItemsVisibility()
            }
        }

        textViewModuleTitle?.text = title
        setItemLevel()

        // Any module without a branch above, and any Learning card that failed the show flags,
        // leaves fragment null and is skipped by popping at once. allowStateLoss lets the replace
        // run even after the activity state was saved.
        if (fragment != null) {
            fragment.arguments = bundle
            supportFragmentManager.commit(allowStateLoss = true) {
                setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, 0, 0)
                replace(R.id.contentLayout, fragment)
            }
        } else {
            loadItem(pop = true)
        }
    }

    /**
     * Rebuilds items and the sessionItems queue. In a session it applies the daily rules: priority
     * words when any exist, otherwise new words up to the daily quota, due reviews, a review
     * top-up and a mastered filter. In list mode it takes every available word. Each word then
     * becomes a Learning card and module entries, which are ordered, limited, merged with any
     * unfinished run and split into sections.
     */
    suspend fun loadItemsList() {

        // A new list starts with a fresh chronometer offset and history baseline.
        timeWhenStopped = 0
        savedTime = 0

        items.clear()
        sessionItems.clear()
        finishedSessionItems.clear()

        // A copy, so removing words below does not change the shared pool.
        val unfilteredItemsList: MutableList<WordEntry> = ArrayList(availableWords)

        if (!onlyFreeList) {
            unfilteredItemsList.shuffle()
        }

        var sessionData: SessionData? = null
        var availableList: MutableList<WordEntry> = ArrayList()

        // SessionData supplies the session's own word order and the section fields used at the
        // end.
        if (isSession) {
            sessionData = Utils.getSessionData(availableWords)
            availableList = ArrayList(sessionData.words)
        }


        // Example: two words with progress and one without give true; words that all have progress
        // give false.
        hasAddedItems =
            unfilteredItemsList.any { it.hasProgress() } && unfilteredItemsList.any { !it.hasProgress() }

        if (isSession) {

            val newItems: MutableList<WordEntry> = java.util.ArrayList()

            // When any word is a common match, only those words are studied, and the new-word and
            // review rules below are skipped.
            val hasCommonMatchItems =
                unfilteredItemsList.any { it.isCommonMatch() }

            if (hasCommonMatchItems) {
                val priorityItems =
                    unfilteredItemsList.filter { it.isCommonMatch() }.toMutableList()

                priorityItems.forEach {
                    items.add(it)
                }

                if (!onlyFreeList) {
                    items.shuffle()
                }

                // In the priority branch the exclusion count is taken from preferences instead of
                // being counted again.
                sessionExclusions = AppContainer.getInstance().preferences.sessionExclusions

            } else {

                // Marks that the daily rules are in use, so the new session has not been started
                // yet.
                isNewSessionNotStarted = true

                //Add new items session rule
                val addedToday = mutableListOf<WordEntry>()
                unfilteredItemsList.forEach {
                    if (Utils.formatDate(it.timeA, "dd/MM/yyyy") == Utils.getTodayString()) {
                        addedToday.add(it)
                    }
                }

                // Example: 10 new words per day with 3 added today allows 7 more; with 10 already
                // added, none are taken.
                if (addedToday.size < AppContainer.getInstance().preferences.getNewItemsPerDay()) {

                    val itemsToInclude =
                        max(0, AppContainer.getInstance().preferences.getNewItemsPerDay() - addedToday.size)

                    //Keep items not added yet
                    val filtered = mutableListOf<WordEntry>()
                    // Candidates come in SessionData order, not from the shuffled copy, so the
                    // first unadded words in that order are taken.
                    availableList.forEach {
                        if (!it.hasTestData()) {
                            filtered.add(it)
                        }
                    }

                    //Add new items
                    newItems.addAll(filtered.take(itemsToInclude))

                    //Mark selected items as added and remove them from the source lists
                    newItems.forEach {
                        // Each word is marked as added now and due in all modules, then removed
                        // from both lists so the review pass below does not see it again.
                        it.hasTestData = true
                        it.timeA = System.currentTimeMillis()
                        it.hasCommon = true
                        it.hasRare = true
                        it.hasUncommon = true
                        availableList.remove(it)
                        unfilteredItemsList.remove(it)
                    }

                } else {
                    //Not any news words to add
                    Utils.log("------------------------ NOT ANY NEW WORDS TO ADD")
                }

                val outdatedItems: MutableList<WordEntry> = mutableListOf()
                val needReviewItems: MutableList<WordEntry> = mutableListOf()

                // Review pass: sets the due flags for each enabled module and collects added words
                // with at least one due module.
                unfilteredItemsList.forEach {

                    //Stop task execution
                    if (coroutineScope != null && coroutineScope?.isActive == false) {
                        // After cancellation every remaining word is skipped this way, because
                        // return@forEach only leaves the current lambda call.
                        return@forEach
                    }

                    // Each flag can be set only for a module enabled in the learn preferences. A
                    // flag that is already true is never cleared here.
                    val hasCommon: Boolean = if (ApplicationController.instance.preferences.learnWriting) Utils.isModuleDue(StudyModule.Writing, it) else false

                    val hasRare: Boolean = if (ApplicationController.instance.preferences.learnTranslation) Utils.isModuleDue(StudyModule.Translation, it) else false

                    val hasUncommon: Boolean = if (ApplicationController.instance.preferences.learnReading) Utils.isModuleDue(StudyModule.Reading, it) else false

                    //Add flags to the word entry
                    if (hasCommon) {
                        it.hasCommon = true
                    }

                    if (hasRare) {
                        it.hasRare = true
                    }

                    if (hasUncommon) {
                        it.hasUncommon = true
                    }

                    // Only words already added can be reviews; unadded words just get their flags.
                    if (it.hasTestData()) {
                        if (hasCommon || hasRare || hasUncommon) {
                            needReviewItems.add(it)
                        }
                    }

                }

                //Add outdated and partial outdated words
                outdatedItems.addAll(needReviewItems)

                if (!onlyFreeList) {
                    outdatedItems.shuffle()
                }

                //Add new
                items.addAll(newItems)

                //Add outdated
                items.addAll(outdatedItems)

                // Review target on top of the 10 base slots. Example: 5 new per day with 30 added
                // words gives min(30, 10) = 10; 20 per day with 15 added words gives 20.
                val itemsToInclude = if (unfilteredItemsList.count { it.hasTestData() } > AppContainer.getInstance().preferences.getNewItemsPerDay()) {
                    min(unfilteredItemsList.count { it.hasTestData() }, 10)
                } else {
                    AppContainer.getInstance().preferences.getNewItemsPerDay()
                }


                // Tops up with older added words when due reviews and new words do not reach 10
                // plus the target.
                if (items.size < 10 + itemsToInclude) {

                    //Collect added items not yet in the list
                    val notHidden = mutableListOf<WordEntry>()
                    unfilteredItemsList.forEach {
                        if (it.hasTestData() && !items.contains(it)) {
                            notHidden.add(it)
                        }
                    }

                    //Order items, oldest first
                    val orderedItems = notHidden.sortedBy { it.maxScore }.toMutableList()

                    //Items whose date is not today
                    val addedYesterday = mutableListOf<WordEntry>()
                    // Keeps words whose maxScore day is not today. Ordering by maxScore puts the
                    // oldest first.
                    orderedItems.forEach {
                        if (Utils.formatDate(it.maxScore, "dd/MM/yyyy") != Utils.getTodayString()) {
                            addedYesterday.add(it)
                        }
                    }

                    // Starts from the words not practised today and fills up with the rest of the
                    // ordered words until 10 plus the target is reached.
                    val extendedList = addedYesterday.toMutableList()

                    //Items with a count sum below 3
                    val item4countSum: MutableList<WordEntry> = mutableListOf()
                    // Words with a countSum below 3 are forced into the top-up further down.
                    orderedItems.forEach {
                        if (it.countSum < 3) {
                            item4countSum.add(it)
                        }
                    }

                    //Check if the limit is exhausted
                    if (extendedList.size < 10 + itemsToInclude){
                        //Fill up with the remaining ordered items
                        extendedList += orderedItems.filter { !extendedList.contains(it) }.take(max(0, 10 + itemsToInclude - extendedList.size))
                    }

                    //Randomize items
                    if (!onlyFreeList) {
                        // The fill is shuffled unless the order must be kept, then cut to 10 plus
                        // the target.
                        extendedList.shuffle()
                    }

                    //Finally construct the list of items for the session
                    val combinedList = extendedList.take(max(0, 10 + itemsToInclude)).toMutableList()

                    //Replace the last items with the low count items
                    if (item4countSum.isNotEmpty()) {
                        // Low-count words replace the same number of entries from the end.
                        // Example: with 15 chosen and 4 low-count words, 11 stay and the 4 are
                        // appended. A low-count word already among the 11 then appears twice until
                        // the later distinctBy.
                        repeat(item4countSum.size) {
                            if (combinedList.isNotEmpty()) {
                                combinedList.removeLast()
                            }
                        }

                        combinedList += item4countSum

                        if (!onlyFreeList) {
                            combinedList.shuffle()
                        }
                    }

                    // Top-up words are made due in every module.
                    combinedList.forEach {
                        it.hasCommon = true
                        it.hasRare = true
                        it.hasUncommon = true
                    }

                    //Add items for review to the section
                    items.addAll(combinedList)
                }

                //Add new items if not any words for study remains
                if (items.size + newItems.size < AppContainer.getInstance().preferences.getNewItemsPerDay() + 5) {

                    //Check for added items below the review threshold
                    val hasWords = availableList.any {
                        if (it.hasTestData()) it.countSum < Utils.getReviewThreshold() else false
                    }

                    // Example: 10 per day with 9 items and 2 new words gives 10 + 5 - 11 = 4 more
                    // words. A negative result takes none.
                    val itemsToAdd = AppContainer.getInstance().preferences.getNewItemsPerDay() + 5 - (items.size + newItems.size)

                    // With 10 per day, more words are added when fewer than (10 + 5) * 1.5 = 22.5
                    // words were added today, or when no added word is below the review threshold.
                    if (availableList.count { Utils.formatDate(it.timeA, "dd/MM/yyyy") == Utils.getTodayString() } < (AppContainer.getInstance().preferences.getNewItemsPerDay() + 5) * 1.5 || !hasWords) {

                        //Check if any items that are not added yet
                        val hasWordsNotAdded = availableList.any { if (it.hasTestData()) false else it.isEnabled }

                        //Filter enabled items
                        val filtered = mutableListOf<WordEntry>()
                        // Unadded enabled words are preferred. Only when none exist are enabled
                        // words that are already added taken as well.
                        availableList.forEach {
                            if (hasWordsNotAdded) {
                                if (!it.hasTestData() && it.isEnabled) {
                                    filtered.add(it)
                                }
                            } else {
                                if (it.isEnabled) {
                                    filtered.add(it)
                                }
                            }
                        }

                        //Limit with items to add
                        var newItemsForReview = filtered.take(max(0, itemsToAdd)).toMutableList()

                        //Randomize items
                        if (!onlyFreeList) {
                            newItemsForReview.shuffle()
                        }

                        //Add items to new list
                        newItemsForReview.forEach {
                            // The same marking as for the daily new words.
                            it.hasTestData = true
                            it.timeA = System.currentTimeMillis()
                            it.hasCommon = true
                            it.hasRare = true
                            it.hasUncommon = true
                            items.add(it)
                            availableList.remove(it)
                            unfilteredItemsList.remove(it)
                        }

                    }


                }

                // Drops mastered words unless they are forced in, and adds the number dropped to
                // sessionExclusions.
                if (AppContainer.getInstance().preferences.hideMastered && !this.forceIncludeMasteredItems) {
                    val prev = items.size

                    //Keep items that need review or are not hidden as mastered
                    items = items.filter {

                        val date =
                            LocalDate.ofInstant(
                                Utils.toDate(it.maxScore).toInstant(),
                                ZoneId.systemDefault()
                            )
                        val date2 =
                            LocalDate.ofInstant(Utils.getCurrentDate().toInstant(), ZoneId.systemDefault())

                        val months = ChronoUnit.MONTHS.between(date, date2)

                        // A word is kept when it needs review, or when hideOlder is off and its
                        // maxScore is at least one whole month back. Example: with hideOlder off,
                        // a last score 40 days ago gives months 1 and is kept; 10 days ago gives 0
                        // and is dropped.
                        it.needsReview() || ((AppContainer.getInstance().preferences.hideOlder || months < 1)).not()

                    }.toMutableList()


                    this.sessionExclusions += (prev - items.size)
                }

                // The count is stored, so it is still there at the next load.
                AppContainer.getInstance().preferences.sessionExclusions = this.sessionExclusions
                AppContainer.getInstance().preferences.save()

            }
        } else {
            // List mode takes every available word; its filtering happens below.
            items.addAll(unfilteredItemsList)
        }

        //Remove duplicates
        items = items.distinctBy { it.lookupKey }.toMutableList()

        //Apply drawing list filtering to the items
        if (!isSession) {
            // With studyDrawing on, the words are cut down to what the list's own filter accepts.
            if (AppContainer.getInstance().preferences.studyDrawing) {

                if (AppContainer.getInstance().preferences.useSearchFilter) {
                    //Obtain main screen
                    val studyContentsFragment = StudyContentsFragment.getInstance()
                    if (studyContentsFragment != null) {

                        //Obtain list for filtering
                        val itemsWords = studyContentsFragment?.run {
                            // Tab 0 supplies the fragment's word list; any other tab supplies its
                            // character list.
                            if (StudyContentsFragment.tabSelection == 0) {
                                this.itemsWords
                            } else {
                                this.itemsCharacters
                            }
                        }

                        //Fill gloss fields if any
                        if (itemsWords != null) {
                            items.forEach {
                                val item = itemsWords.firstOrNull { item2 ->
                                    item2.reading == it.reading
                                }
                                if (item != null) {
                                    item.extraH = item.glossHeader
                                }
                            }
                        }

                    }
                }

                // Keeps only the words that the list's filter accepts.
                items = Utils.filterByDrawingList(items, drawingList)
            }
        }

        // Module entries that did not go straight after their Learning card, one list per module.
        // The matching maps record which words already have an entry, so the second pass adds no
        // duplicates.
        var sessionItemsFilteredWritingModule = mutableListOf<StudySession>()
        var sessionItemsFilteredOutdatedModule = mutableListOf<StudySession>()
        var sessionItemsFilteredCompletedModule = mutableListOf<StudySession>()

        // sessionItemsModuleSet is keyed by module name plus reading; the other three maps are
        // keyed by reading only.
        val sessionItemsModuleSet = mutableMapOf<String,StudySession>()
        val sessionItemsFilteredWritingModuleSet = mutableMapOf<String,StudySession>()
        val sessionItemsFilteredOutdatedModuleSet = mutableMapOf<String,StudySession>()
        val sessionItemsFilteredCompletedModuleSet = mutableMapOf<String,StudySession>()

        val writingModule = StudyModule.Writing

        //Add session items
        for (item in items) {

            //Stop operation due to scope lifecycle
            if (coroutineScope != null && coroutineScope?.isActive == false) {
                break
            }

            //Create session item to add to session list
            val item1 = StudySession(StudyModule.Learning, item)

            // A module needs learning when its last wrong answer is later than its last right one,
            // or when both times are 0. Example: maxA 0 and maxB 0 give hasCommon true while
            // learnWriting is on.
            val hasCommon = if (ApplicationController.instance.preferences.learnWriting) (item.maxB > item.maxA || (item.maxA == 0L && item.maxB == 0L)) else false
            val hasRare = if (ApplicationController.instance.preferences.learnTranslation) (item.maxD > item.maxC || (item.maxC == 0L && item.maxD == 0L)) else false
            val hasUncommon = if (ApplicationController.instance.preferences.learnReading) (item.maxF > item.maxE || (item.maxE == 0L && item.maxF == 0L)) else false

            //Add current item also
            var isAdded = false
            var currentItemPosition = -1
            // A Learning card is considered for words never scored or never counted, and for words
            // with a module that needs learning.
            if (item.maxScore == 0L || item.totalCount == 0L || hasCommon || hasRare || hasUncommon) {

                isAdded = false

                // The writing check assigns isAdded directly and runs first. The later checks can
                // only switch it on, so their order matters.
                if (hasCommon) {
                    item1.markAnswered()
                    isAdded = if (isSession) { item.isCurrentDrawing } else {true}
                }

                if (hasRare) {
                    item1.markSkipped()
                    if (!isSession || item.isFlagSet) {
                        isAdded = true
                    }
                }

                if (hasUncommon) {
                    item1.markCompleted()
                    if (!isSession || item.isOutdated) {
                        isAdded = true
                    }
                }

                if (item.maxScore == 0L) {
                    item1.markReviewed()
                    if (!isSession || item.hasAnyFlag()) {
                        isAdded = true
                    }
                }

                // The position is kept so the card can be removed again if none of its modules
                // gets an entry.
                if (isAdded) {
                    currentItemPosition = sessionItems.size
                    sessionItems.add(item1)
                }

            }

            var isModuleAdded = false

            //Writing module
            if (ApplicationController.instance.preferences.learnWriting) {

                val item2 = StudySession(writingModule, item)

                // In list mode every enabled module is treated as due.
                var hasRare = Utils.isModuleDue(writingModule, item)
                if (!isSession) {
                    hasRare = true
                }

                // In a session a module also needs the word's own flag: isCurrentDrawing for
                // Writing, isFlagSet for Translation and isOutdated for Reading.
                if ((isSession && item.isCurrentDrawing || !isSession) && hasRare) {
                    // If the Learning card was added and covers this module, the entry goes
                    // directly after it in the queue; otherwise it waits in the filtered list.
                    if (isAdded && item1.answered) {
                        sessionItems.add(item2)
                        sessionItemsModuleSet[item2.module.toString() + item2.drawingStudy.reading] = item2
                    } else {
                        sessionItemsFilteredWritingModule.add(item2)
                        sessionItemsFilteredWritingModuleSet[item2.drawingStudy.reading] = item2
                    }
                    isModuleAdded = true

                }
            }


            //Translation module
            if (ApplicationController.instance.preferences.learnTranslation) {

                val item2 = StudySession(StudyModule.Translation, item)

                var hasUncommon = Utils.isModuleDue(StudyModule.Translation, item)
                if (!isSession) {
                    hasUncommon = true
                }

                if ((isSession && item.isFlagSet || !isSession) && hasUncommon) {
                    if (isAdded && item1.skipped) {
                        sessionItems.add(item2)
                        sessionItemsModuleSet[item2.module.toString() + item2.drawingStudy.reading] = item2
                    } else {
                        sessionItemsFilteredOutdatedModule.add(item2)
                        sessionItemsFilteredOutdatedModuleSet[item2.drawingStudy.reading] = item2
                    }
                    isModuleAdded = true

                }
            }

            //Reading module
            if (ApplicationController.instance.preferences.learnReading) {

                val item2 = StudySession(StudyModule.Reading, item)

                var hasCommon7 = Utils.isModuleDue(StudyModule.Reading, item)
                if (!isSession) {
                    hasCommon7 = true
                }

                if ((isSession && item.isOutdated || !isSession) && hasCommon7) {
                    if (isAdded && item1.completed) {
                        sessionItems.add(item2)
                        sessionItemsModuleSet[item2.module.toString() + item2.drawingStudy.reading] = item2
                    } else {
                        sessionItemsFilteredCompletedModule.add(item2)
                        sessionItemsFilteredCompletedModuleSet[item2.drawingStudy.reading] = item2
                    }
                    isModuleAdded = true
                }
            }

            //If item is skipped in all modules remove it
            if (isAdded && !isModuleAdded && currentItemPosition != -1) {
                // Nothing was appended after the card in that case, so the stored index still
                // points at it.
                sessionItems.removeAt(currentItemPosition)
            }

        }

        // Second pass: adds module entries for words that are not in any map yet. In list mode the
        // first pass treats every module as due and records each word in a map, so this pass
        // mainly adds session words whose flag is set but whose module was not due.
        for (item in items) {

            //Stop operation due to scope lifecycle
            if (coroutineScope != null && coroutineScope?.isActive == false) {
                break
            }

            //Add items from word for review itself if not added and not some additional module for review
            if (ApplicationController.instance.preferences.learnWriting) {
                val item1 = StudySession(writingModule, item)
                if (isSession && !item.isCurrentDrawing || sessionItemsFilteredWritingModuleSet[item.reading] != null || sessionItemsModuleSet[writingModule.toString() + item.reading] != null) {

                } else {
                    sessionItemsFilteredWritingModule.add(item1)
                }
            }

            if (ApplicationController.instance.preferences.learnTranslation) {
                val item1 = StudySession(StudyModule.Translation, item)
                if ((isSession && !item.isFlagSet) || sessionItemsFilteredOutdatedModuleSet[item.reading] != null || sessionItemsModuleSet[StudyModule.Translation.toString() + item.reading] != null) {

                } else {
                    sessionItemsFilteredOutdatedModule.add(item1)
                }
            }

            if (ApplicationController.instance.preferences.learnReading) {
                val item1 = StudySession(StudyModule.Reading, item)
                if ((isSession && !item.isOutdated) || sessionItemsFilteredCompletedModuleSet[item.reading] != null || sessionItemsModuleSet[StudyModule.Reading.toString() + item.reading] != null) {

                } else {
                    sessionItemsFilteredCompletedModule.add(item1)
                }
            }
        }

        // Lower bound for the random insertion below: the index of the last entry already queued,
        // or 0 for an empty queue.
        val maxCountSessionItems = sessionItems.size - 1
        val max = max(maxCountSessionItems, 0)

        var filteredSessionItemsResult: MutableList<StudySession> = mutableListOf()

        // List mode with studyDrawing and tests on: each word gets its Writing, Translation and
        // Reading entries together, in a random module order chosen per word.
        if (!isSession && AppContainer.getInstance().preferences.studyDrawing && AppContainer.getInstance().preferences.isTestEnabled()) {

            Utils.log("LOADING: TEST 4.1")

            val allInputLists = listOf(sessionItemsFilteredWritingModule, sessionItemsFilteredOutdatedModule, sessionItemsFilteredCompletedModule)

            items.forEach { item ->

                val orderedList = listOf(0, 1, 2).shuffled()

                // getSessionItem takes one entry from each module list, so a word adds at most
                // three entries here.
                orderedList.forEachIndexed { _, index ->
                    getSessionItem(allInputLists[index], item)?.let {
                        filteredSessionItemsResult.add(it)
                    }
                }
            }



        } else {
            Utils.log("LOADING: TEST 4.2")
            // Otherwise all Writing entries come first, then Translation, then Reading.
            filteredSessionItemsResult = (sessionItemsFilteredWritingModule + sessionItemsFilteredOutdatedModule + sessionItemsFilteredCompletedModule).toMutableList()
        }


        // Ordering applies in a session or when studyDrawing is off; list mode with studyDrawing
        // keeps the order built above.
        if (isSession || !AppContainer.getInstance().preferences.studyDrawing) {
            if (isSession && !onlyFreeList) {
                filteredSessionItemsResult.shuffle()
            }

            if (AppContainer.getInstance().preferences.isRandomOrder()) {
                if (AppContainer.getInstance().preferences.sortMode == 0) {
                    if (!onlyFreeList) {
                        filteredSessionItemsResult.shuffle()
                    }
                } else if (AppContainer.getInstance().preferences.sortMode == 1) {
                    if (!onlyFreeList) {
                        filteredSessionItemsResult.shuffle()
                    }
                    // The shuffle before the stable sort makes entries with equal dates, or equal
                    // levels below, come out in random order.
                    filteredSessionItemsResult = sortItemsByDate(filteredSessionItemsResult)
                } else if (AppContainer.getInstance().preferences.sortMode == 2) {
                    if (!onlyFreeList) {
                        filteredSessionItemsResult.shuffle()
                    }
                    filteredSessionItemsResult = sortItemsByLevel(filteredSessionItemsResult)
                }
            } else if (!isSession) {
                // Without random order, list mode sorts by date or by level directly.
                if (AppContainer.getInstance().preferences.sortMode == 1) {
                    filteredSessionItemsResult = sortItemsByDate(filteredSessionItemsResult)
                } else if (AppContainer.getInstance().preferences.sortMode == 2) {
                    filteredSessionItemsResult = sortItemsByLevel(filteredSessionItemsResult)
                }
            }
        }

        // Example: a limit of 30 with 12 entries queued and 40 candidates keeps 18. With sortMode
        // 0 and shuffling allowed, the 18 with the lowest maxScore are taken and then shuffled;
        // otherwise the first 18 are taken.
        if (isSession && AppContainer.getInstance().preferences.isSessionLimited) {

            if ((filteredSessionItemsResult.size + sessionItems.size) > AppContainer.getInstance().preferences.sessionLimit) {

                val prev2 = items.distinctBy { it.reading }.size

                val filteredItems: MutableList<StudySession> = mutableListOf()

                //Add items to the list for review
                if (AppContainer.getInstance().preferences.sortMode == 0 && !onlyFreeList) {
                    filteredItems.addAll(
                        filteredSessionItemsResult.sortedBy { it.drawingStudy.maxScore }.take(
                            max(
                                0,
                                AppContainer.getInstance().preferences.sessionLimit - sessionItems.size
                            )
                        )
                    )
                    filteredItems.shuffle()

                } else {
                    filteredItems.addAll(
                        filteredSessionItemsResult.take(
                            max(
                                0,
                                AppContainer.getInstance().preferences.sessionLimit - sessionItems.size
                            )
                        )
                    )
                }

                filteredSessionItemsResult.clear()
                filteredSessionItemsResult.addAll(filteredItems)

                //Clean up items set without selected for the session
                items.removeAll {
                    // Words with no remaining candidate leave items, and the number of distinct
                    // readings lost is added to sessionExclusions.
                    it !in filteredSessionItemsResult.map {item -> item.drawingStudy }
                }

                val next2 = items.distinctBy { it.reading }.size

                sessionExclusions += (prev2 - next2)
            }

        }

        // One placeholder per candidate widens the range the random insertion below can reach.
        // removeAll drops the placeholders afterwards.
        filteredSessionItemsResult.forEach {
            if (AppContainer.getInstance().preferences.sortMode == 0 && !onlyFreeList) {
                sessionItems.add(StudySession(StudyModule.None))
            }
        }

        val sessionItemsCount = sessionItems.size
        var current = 0
        val random = Random(System.currentTimeMillis())

        //Add items: 1) appending 2) with randomize order
        filteredSessionItemsResult.forEach {

            if (!isSession && AppContainer.getInstance().preferences.studyDrawing) {
                sessionItems.add(it)
            } else {
                if (AppContainer.getInstance().preferences.sortMode == 0 && !onlyFreeList) {

                    // Example: 4 entries queued and 6 placeholders give sessionItemsCount 10 and
                    // max 3. current is 3 to 9 and the insert index is 4 to 10, so every candidate
                    // lands after the entries queued earlier, mixed among the placeholders and
                    // each other.
                    current = if (sessionItemsCount > 0) {
                        val c = random.nextInt(sessionItemsCount - max)
                        c + max
                    } else {
                        0
                    }

                    // sessionItemsCount is fixed before the loop while the list keeps growing, so
                    // the insert index always stays within the list.
                    sessionItems.add(min(current + 1, sessionItemsCount), it)

                } else {
                    //Append: no random, ordering by dates or level predefined (append to the end of list)
                    sessionItems.add(it)
                }
            }
        }

        // The lookup maps are needed only while building, so they are emptied here.
        sessionItemsModuleSet.clear()
        sessionItemsFilteredWritingModuleSet.clear()
        sessionItemsFilteredOutdatedModuleSet.clear()
        sessionItemsFilteredCompletedModuleSet.clear()

        //Remove placeholder items
        sessionItems.removeAll { it.module == StudyModule.None }

        if (!isSession) {

            Utils.log("LOADING SESSION FILE 1")

            val drawingList = drawingList

            if (drawingList != null) {
                Utils.log("LOADING SESSION FILE 2")
                // Loads the entries already done in an unfinished run of this list.
                sessionInProgressItems =
                    Utils.loadSessionInProgress(drawingList, false, 14)

                Utils.log("LOADING SESSION FILE 3")
                sessionInProgress = sessionInProgressItems.isNotEmpty()

                if (sessionInProgress) {

                    Utils.log("LOADING SESSION FILE 4")
                    var items = sessionItems.toMutableList()

                    // Removes from the fresh queue every entry done before, matched by reading and
                    // module.
                    sessionInProgressItems.forEach { it ->
                        items.removeIf { item ->
                            item.drawingStudy.reading == it.drawingStudy.reading && item.module == it.module
                        }
                    }

                    // The earlier run is resumed only if some module entry is left. Otherwise it
                    // is dropped and the fresh queue stays.
                    if (items.isNotEmpty()) {
                        if (items.any { it.module != StudyModule.Learning }) {
                            sessionItems = items.toMutableList()
                        } else {
                            sessionInProgress = false
                            sessionInProgressItems.clear()
                        }
                    } else {
                        sessionInProgress = false
                        sessionInProgressItems.clear()
                    }
                }
            }
        }

        // A queue that holds only Learning cards is not started; it is emptied.
        if (sessionItems.none { it.module != StudyModule.Learning }) {
            sessionItems.clear()
        }

        if (!isSession && sessionItems.isNotEmpty()) {

            val drawingList = drawingList
            if (drawingList != null) {
                Utils.log("LOADING: TEST 11")

                val items =
                    Utils.buildSections(
                        this@SessionActivity,
                        drawingList, sessionItems
                    )

                // buildSections returns the reordered queue and the section map for the welcome
                // screen.
                sessionItems = items.first.toMutableList()
                sections = items.second.toMutableMap()
            }

            Utils.log("LOADING: TEST 12")
            //Learning items that are not followed by one of their own module items
            val uniqueItems = mutableListOf<StudySession>()
            // Collects Learning cards that are not followed by a module entry they cover. Example:
            // L(w1, answered) followed by W(w1) is kept; L(w1, answered) followed by T(w1) with
            // skipped false is dropped, and so is L(w1) followed by an entry for another word. The
            // last entry is never checked.
            sessionItems.forEachIndexed { index, item ->
                if (item.module == StudyModule.Learning && index < sessionItems.size - 1) {
                    val nextItem = sessionItems[index + 1]
                    if (nextItem.drawingStudy.reading == item.drawingStudy.reading) {
                        if ((nextItem.module != StudyModule.Writing || !item.answered) && (nextItem.module != StudyModule.Translation || !item.skipped) && (nextItem.module != StudyModule.Reading || !item.completed)) {
                            uniqueItems.add(item)
                        }
                    } else {
                        uniqueItems.add(item)
                    }
                }
            }

            Utils.log("LOADING: TEST 13")
            sessionItems.removeIf {
                it in uniqueItems
            }
        }

        // Section labels come from the session data, and today's count from the shared pool.
        if (isSession && sessionData != null) {
            currentSection = Utils.getSectionName(sessionData.currentSection)
            currentSectionId = sessionData.currentSection
            nextSection = Utils.getSectionName(sessionData.nextSection)
            nextEnabled = sessionData.isNextEnabled
            addedTodayCount = availableWordsWithSections.filter { it ->
                Utils.formatDate(it.timeA, "dd/MM/yyyy") ==
                        Utils.getTodayString()
            }.size
            currentSectionProgress = sessionData.progress
            currentSectionTotal = sessionData.total
        }

    }

    // Shows the elapsed session time as hh:mm:ss.
    private fun onChronometerTickHandler() {
        // Example: 3725 seconds show 01:02:05; hours above 99 simply get more digits.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val seconds = (elapsedRealtime - chronometer!!.base) / 1000
        val hours = (seconds / 3600).toString()
        val hoursText = if (hours.length == 1) "0$hours" else hours
        val minutes = (seconds / 60 % 60).toString()
        val minutesText = if (minutes.length == 1) "0$minutes" else minutes
        val secondsOnly = (seconds % 60).toString()
        val text = hoursText + ":" + minutesText + ":" + (if (secondsOnly.length == 1) "0$secondsOnly" else secondsOnly)
        chronometer?.text = text
    }

    /**
     * Tick callback. It ignores the chronometer passed in and reads the field instead.
     */
    fun onChronometerTick(chrono: Chronometer) {
        onChronometerTickHandler()
    }

    /**
     * During a run, close returns to the welcome screen when nothing was finished yet, and shows
     * the results otherwise. On the welcome or results screen it refreshes the other lists and
     * closes the activity.
     */
    fun onCloseClicked(v: View) {
        if (layoutWelcome?.visibility != View.VISIBLE && layoutResults?.visibility != View.VISIBLE) {
            if (finishedSessionItems.isEmpty()) {
                loadItems()
                return
            }
            showResults()
            return
        }
        refreshLists()
        finish()
    }

    fun onSortType2Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortTypeChecked(buttonView, b)
    }

    fun onSortOrderLevel1Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortOrderChecked(buttonView, b)
    }

    fun onSortOrderLevel2Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortOrderChecked(buttonView, b)
    }

    fun onSortOrderDate1Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortOrderChecked(buttonView, b)
    }

    fun onSortOrderDate2Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortOrderChecked(buttonView, b)
    }

    /**
     * Restores the default options, updating the preferences and the switches together, and
     * reloads once at the end.
     */
    fun onResetSettingsClicked(v: View) {
        // Set to false so the switch and radio handlers reached by the isChecked changes below do
        // nothing.
        handleEvent = false
        if (isSession) {
            ApplicationController.instance.database.clearSession()
            ApplicationController.instance.preferences.forceScore = false
            ApplicationController.instance.preferences.scoreLimit = 500
            ApplicationController.instance.preferences.sessionOptionEnabled = false
            settings?.refresh()
        } else {
            ApplicationController.instance.preferences.listAdded = true
            ApplicationController.instance.preferences.listOptionEnabled = false
            switchListAdded?.isChecked = true
        }

        switchForceScore?.isChecked = false
        ApplicationController.instance.preferences.noProgress = true
        switchNoProgress?.isChecked = true
        ApplicationController.instance.preferences.listExclusions = false
        switchListExclusions?.isChecked = false
        ApplicationController.instance.preferences.listExclusionsForced = false
        switchListExclusionsForced?.isChecked = false
        ApplicationController.instance.preferences.listSortType = 0
        buttonListSortType1?.isChecked = true
        ApplicationController.instance.preferences.listSortOrder = 0
        buttonListSortOrderLevel1?.isChecked = true
        buttonListSortOrderDate1?.isChecked = true
        frameListSortOrder?.visibility = View.GONE

        // Saves once for all the changes.
        PreferencesStore.save()

        handleEvent = true
        frameResetSettings?.visibility = View.GONE

        loadItems()
    }

    /**
     * Abandons the stored session. In a session the activity closes; in list mode the list's
     * session is cancelled and the list reloads.
     */
    fun onCancelSessionClicked(v: View) {
        frameCancelSession?.let {
            it.isEnabled = false
        }

        if (isSession) {
            ApplicationController.instance.database.clearSession()
            refreshLists()
            finish()
        } else {
            drawingList?.let { list ->
                Utils.cancelListSession(list)
                loadItems()
            }
        }
    }

    /**
     * Study switches are handled only on the welcome screen.
     */
    fun onFirstStudySwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (layoutWelcome?.visibility == View.VISIBLE) {
            studySwitchChecked(buttonView, b)
            loadItems()
        }
    }

    fun onSecondStudySwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (layoutWelcome?.visibility == View.VISIBLE) {
            studySwitchChecked(buttonView, b)
            loadItems()
        }
    }

    fun onStartClicked(v: View) {
        // Ignores clicks that follow the previous one within a second.
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()

            // Start stays disabled only for this call: it is enabled again at the end in every
            // case, while preStartSession carries on in a coroutine.
            buttonStart?.let {
                it.isEnabled = false
            }

            if (sessionItems.isNotEmpty()) {
                preStartSession()
            } else if (!this@SessionActivity.isSession) {
                val drawingListLevel = drawingList.level
                // For list levels 10, 4, 12 and 11, an empty list gets a dialog that reloads on
                // confirm. Other lists and sessions get a plain message.
                if (drawingListLevel == 10 || drawingListLevel == 4 || drawingListLevel == 12 || drawingListLevel == 11) {
                    val optionsDialog = OptionDialog()
                    val title = drawingList.defaultText
                    val message = Utils.getLocalizedString(this@SessionActivity, R.string.string_2_2) + "<br><br>" + Utils.getLocalizedString(this@SessionActivity, R.string.string_2_3)
                    val okText = Utils.getLocalizedString(this@SessionActivity, R.string.string_313)
                    optionsDialog.showSimple(this@SessionActivity, R.drawable.ic_ok, title, message, R.drawable.ic_cancel_white, okText, false, true) {
                        loadItems()
                    }
                } else {
                    Utils.showMessage(Utils.getLocalizedString(this@SessionActivity, R.string.string_2_1),
                        R.drawable.ic_launcher_legacy_filled,
                        Utils.getLocalizedString(this@SessionActivity, R.string.string_provide_items))
                }
            } else {
                Utils.showMessage(Utils.getLocalizedString(this@SessionActivity, R.string.string_2_1),
                    R.drawable.ic_launcher_legacy_filled,
                    Utils.getLocalizedString(this@SessionActivity, R.string.string_provide_items))
            }
        }

        buttonStart?.let {
            it.isEnabled = true
        }
    }

    fun onPronunciationStudySwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (layoutWelcome?.visibility == View.VISIBLE) {
            studySwitchChecked(buttonView, b)
            loadItems()
        }
        updatePronunciationSwitches()
    }

    /**
     * Flips the companion flag and redraws the toggles; the flag is not saved to preferences.
     */
    fun onListenToggleClicked(v: View) {
        listenDisabled = !listenDisabled
        updatePronunciationSwitches()
    }

    fun onSpeakToggleClicked(v: View) {
        speakDisabled = !speakDisabled
        updatePronunciationSwitches()
    }

    /**
     * Turning notifications off also cancels the two scheduled reminders.
     */
    fun onNotificationsSwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (layoutWelcome?.visibility == View.VISIBLE) {
            ApplicationController.instance.preferences.notifications = b
            PreferencesStore.save()
            if (!b) cancelNotifications()
        }
    }

    /**
     * All three answer buttons are disabled and dimmed to 0.6, so only one answer is taken per
     * item. loadItem enables them again through setButtonsVisibility(true) when it shows a module
     * entry. The action runs after the button audio, or at once when no audio applies.
     */
    fun onEasyClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonEasy?.let {
                it.isEnabled = false
            }
            buttonEasy?.let {
                it.alpha = 0.6f
            }
            buttonNext?.let {
                it.isEnabled = false
            }
            buttonNext?.let {
                it.alpha = 0.6f
            }
            buttonHard?.let {
                it.isEnabled = false
            }
            buttonHard?.let {
                it.alpha = 0.6f
            }
            playButtonAudio(RightAnswerAction(this))
        }
    }

    /**
     * Same debounce and dimming as onEasyClicked, followed by EnableButtonsAction.
     */
    fun onNextClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonEasy?.let {
                it.isEnabled = false
            }
            buttonEasy?.let {
                it.alpha = 0.6f
            }
            buttonNext?.let {
                it.isEnabled = false
            }
            buttonNext?.let {
                it.alpha = 0.6f
            }
            buttonHard?.let {
                it.isEnabled = false
            }
            buttonHard?.let {
                it.alpha = 0.6f
            }
            playButtonAudio(EnableButtonsAction(this))
        }
    }

    /**
     * Same as onEasyClicked, but the audio callback is WrongAnswerAction.
     */
    fun onHardClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonEasy?.let {
                it.isEnabled = false
            }
            buttonEasy?.let {
                it.alpha = 0.6f
            }
            buttonNext?.let {
                it.isEnabled = false
            }
            buttonNext?.let {
                it.alpha = 0.6f
            }
            buttonHard?.let {
                it.isEnabled = false
            }
            buttonHard?.let {
                it.alpha = 0.6f
            }
            playButtonAudio(WrongAnswerAction(this))
        }
    }

    /**
     * Continues the remaining queue from the results screen, with the chronometer resumed.
     */
    fun onResultsContinueClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonResultsContinue?.let {
                it.isEnabled = false
            }
            startSession()
        }
        buttonResultsContinue?.let {
            it.isEnabled = true
        }
    }

    /**
     * Rebuilds the list and returns to the welcome screen.
     */
    fun onResultsStartClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonResultsStart?.let {
                it.isEnabled = false
            }
            loadItems()
        }
        buttonResultsStart?.let {
            it.isEnabled = true
        }
    }

    /**
     * Closes from the results without refreshing the other screens, unlike onCloseClicked.
     */
    fun onResultsCloseClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonResultsClose?.let {
                it.isEnabled = false
            }
            finish()
        }
        buttonResultsClose?.let {
            it.isEnabled = true
        }
    }

    /**
     * In a session the stored session is cleared before reloading, so the new exclusion setting
     * applies to a fresh selection. checkDefaultSettings runs even when the event itself is
     * ignored.
     */
    fun onExclusionSwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (handleEvent) {
            if (layoutWelcome?.visibility == View.VISIBLE) {
                exclusionSwitchChecked(buttonView, b)
                if (this@SessionActivity.isSession) ApplicationController.instance.database.clearSession()
                loadItems()
            }
        }
        checkDefaultSettings()
    }


        /**
         * Same shape as onExclusionSwitchChecked, but the session is refreshed rather than
         * cleared.
         */
        fun onExclusionForcedSwitchChecked(buttonView: CompoundButton, isChecked: Boolean) {

            if (handleEvent && layoutWelcome?.visibility == View.VISIBLE) {
                exclusionForcedSwitchChecked(buttonView, isChecked)
                if (isSession)
                    ApplicationController.instance!!.database.refreshSession()
                loadItems()
            }
            checkDefaultSettings()
        }

        //--------------- Switches


        fun onPronunciationListenChecked(buttonView: CompoundButton, isChecked: Boolean) {

            // A call with the value already stored does nothing, so syncing a switch to its stored
            // value causes no save or refresh.
            if (isChecked != ApplicationController.instance!!.preferences!!.pronunciationListen) {
                ApplicationController.instance!!.preferences!!.pronunciationListen = isChecked
                LogHelper.savePreferences()
                settings?.refresh()
            }
        }

        fun onPronunciationSpeakChecked(buttonView: CompoundButton, isChecked: Boolean) {

            if (isChecked != ApplicationController.instance!!.preferences!!.pronunciationSpeak) {
                ApplicationController.instance!!.preferences!!.pronunciationSpeak = isChecked
                LogHelper.savePreferences()
                settings?.refresh()
            }
        }

        fun onPronunciationTranscriptionChecked(buttonView: CompoundButton, isChecked: Boolean) {

            if (isChecked != ApplicationController.instance!!.preferences!!.pronunciationTranscription) {
                ApplicationController.instance!!.preferences!!.pronunciationTranscription = isChecked
                LogHelper.savePreferences()
                settings?.refresh()
            }
        }

        /**
         * Stores the inclusion flag for the current mode and shows the custom-session button when
         * it is allowed. It reloads only when the stored value changed.
         */
        fun onCustomSessionChecked(buttonView: CompoundButton, isChecked: Boolean) {

            var hasChanged = false
            if (isSession) {
                if (isChecked != ApplicationController.instance!!.preferences!!.sessionInclusion) {
                    ApplicationController.instance!!.preferences!!.sessionInclusion = isChecked
                    hasChanged = true
                }
            } else {
                if (isChecked != ApplicationController.instance!!.preferences!!.customSessionInclusion) {
                    ApplicationController.instance!!.preferences!!.customSessionInclusion = isChecked
                    hasChanged = true
                }
            }

            // In a session the button is enabled when sessionInclusion is on; in list mode, when
            // customSessionInclusion is on.
            var isEnabled = if (isSession && ApplicationController.instance!!.preferences!!.sessionInclusion)
                true
            else !(isSession || !ApplicationController.instance!!.preferences!!.customSessionInclusion)

            // a custom session needs sections and a list other than level 12
            if (!isSession && isEnabled && (drawingList?.level == 12 || !this.hasSections))
                isEnabled = false

            buttonCustomSession?.visibility = if (isEnabled) View.VISIBLE else View.GONE
            if (hasChanged) {
                ApplicationController.instance!!.preferences!!.saveSettings()
                loadItems()
            }
        }


        /**
         * Stores disableProgress when it changes, and shows the explanatory text while it is on.
         */
        fun onDisableProgressChecked(buttonView: CompoundButton, isChecked: Boolean) {

            if (isChecked != ApplicationController.instance!!.preferences!!.disableProgress) {
                ApplicationController.instance!!.preferences!!.disableProgress = isChecked
                LogHelper.savePreferences()
            }
            if (isChecked) {
                textViewDisableProgress?.visibility = View.VISIBLE
            } else {
                textViewDisableProgress?.visibility = View.GONE
            }
        }


        /**
         * Opens the study-plan screen for subscribers, as a popup on large layouts. In a session
         * no list is passed.
         */
        fun onCustomSessionClicked(v: View) {

            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()

                buttonCustomSession?.isEnabled = false


                if (ApplicationController.instance!!.preferences!!.activeSubscription) {
                    val intent =
                        if (Utils.isLargeLayout())
                            Intent(this, SessionStudyPlanPopupActivity::class.java)
                        else
                            Intent(this, SessionStudyPlanActivity::class.java)

                    intent.putExtra("drawingList", if (isSession) null else drawingList)
                    intent.putExtra("fromStudyPlan", false)
                    startActivity(intent)
                } else {
                    Utils.showMessage(
                        this,
                        Utils.getLocalizedString(this, 2132018494)
                    )
                }
            }
            buttonCustomSession?.isEnabled = true
        }

        /**
         * Toggles the option group, turns the arrow to 90 degrees while the group is open and
         * stores the state.
         */
        fun onOptionGroupClicked(v: View) {

            if (frameOptionGroup != null && frameOptionGroup!!.visibility == View.VISIBLE) {
                frameOptionGroup?.visibility = View.GONE
            } else {
                frameOptionGroup?.visibility = View.VISIBLE
            }
            //set the rotation of the ImageView based on the visibility of the Layout
            imageviewOptionGroup?.rotation =
                if (frameOptionGroup != null && frameOptionGroup!!.visibility == View.VISIBLE) 90f
                else 0f

            ApplicationController.instance!!.preferences!!.sessionSettingsExpanded =
                frameOptionGroup != null && frameOptionGroup!!.visibility == View.VISIBLE
            LogHelper.savePreferences()
        }

        /**
         * List order and the sort-type card exclude each other: turning list order on shows item
         * order and hides the sort type.
         */
        fun onListOrderChecked(buttonView: CompoundButton, isChecked: Boolean) {

            if (isChecked != ApplicationController.instance!!.preferences!!.orderChapters) {
                ApplicationController.instance!!.preferences!!.orderChapters = isChecked
                LogHelper.savePreferences()
            }
            if (isChecked) {
                frameItemOrder?.visibility = View.VISIBLE
                cardViewSortType?.visibility = View.GONE
            } else {
                frameItemOrder?.visibility = View.GONE
                cardViewSortType?.visibility = View.VISIBLE
            }
            loadItems()
        }

        /**
         * Stores orderSentences when it changes, and reloads in every case.
         */
        fun onItemOrderChecked(buttonView: CompoundButton, isChecked: Boolean) {

            if (isChecked != ApplicationController.instance!!.preferences!!.orderSentences) {
                ApplicationController.instance!!.preferences!!.orderSentences = isChecked
                LogHelper.savePreferences()
            }
            loadItems()
        }

        /**
         * Moves the session to the next section by removing the current section id from the stored
         * list, then reloads.
         */
        fun onNextSectionClicked(v: View) {

            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()

                buttonNextSection?.isEnabled = false


                // drop the current section id from the "|"-separated list
                ApplicationController.instance!!.preferences!!.sessionCurrentSection =
                    ApplicationController.instance!!.preferences!!.sessionCurrentSection.replace(
                        "$currentSectionId|",
                        ""
                    )
                // Example: a stored value of 3|7|9| with current id 3 becomes 7|9| before it is
                // saved.
                ApplicationController.instance!!.preferences!!.saveSettings()

                loadItems()
            }

            buttonNextSection?.isEnabled = true
        }

        /**
         * Builds one HTML message from five localized title and text pairs, each shown as a bold
         * bulleted title followed by indented text, with blank lines between them, and shows it in
         * an info dialog.
         */
        fun onSectionsInfoClicked(v: View) {


            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()

                imageViewSections?.isEnabled = false

                val titleKey = Utils.getLocalizedString(
                    this,
                    2132017837
                )
                val messageKey = Utils.getLocalizedString(
                    this,
                    2132018385
                )
                val titleWeekly = Utils.getLocalizedString(
                    this,
                    2132017836
                )
                val messageWeekly = Utils.getLocalizedString(
                    this,
                    2132018386
                )
                val titleMonthly = Utils.getLocalizedString(
                    this,
                    2132017838
                )
                val messageMonthly = Utils.getLocalizedString(
                    this,
                    2132018387
                )
                val titleAll = Utils.getLocalizedString(
                    this,
                    2132018794
                )
                val messageAll = Utils.getLocalizedString(
                    this,
                    2132018388
                )
                val titleFifth = Utils.getLocalizedString(
                    this,
                    2132017835
                )
                val messageFifth = Utils.getLocalizedString(
                    this,
                    2132018389
                )

                val message = StringBuilder().append("• <b>").append(titleKey).append("</b><br>&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append(messageKey).append("<br><br>• <b>").append(titleWeekly).append("</b><br>&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append(messageWeekly).append("<br><br>• <b>").append(titleMonthly).append("</b><br>&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append(messageMonthly).append("<br><br>• <b>").append(titleAll).append("</b><br>&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append(messageAll).append("<br><br>• <b>").append(titleFifth).append("</b><br>&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append(messageFifth).toString()

                val chapterTutorial = Utils.getLocalizedString(
                    this,
                    2132017848
                )

                Utils
                    .showInfoDialog(
                        message,
                        2131231294,
                        chapterTutorial,
                        this,
                        16
                    )
            }

            imageViewSections?.isEnabled = true
        }
        /**
         * Discards the unfinished run of this list and reloads; without a list nothing happens.
         */
        fun onCancelSessionPendingClicked(v: View) {

            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()

                textViewCancelSessionPending?.isEnabled = false
                val list = drawingList
                if (list != null) {
                    Utils.cancelPendingSession(list, false, 14)
                    loadItems()
                }
            }
            textViewCancelSessionPending?.isEnabled = true
        }


        /**
         * Builds a dialog with three pairs of radio buttons, each pair set from one stored choice,
         * plus a close button.
         */
        fun onDisableProgressClicked(v: View) {

            val dialog = SessionDialogHolder()
            dialog.state = DialogMode.DEFAULT
            val myDialogListener = object : DialogManager.Companion.SettingsDialogListener {

                override fun onReady(holder: SessionDialogHolder) {
                }

                override fun onAdditionalApplyChanges(holder: SessionDialogHolder) {
                }

                override fun onRadioChanged(holder: SessionDialogHolder) {
                }
            }

            dialog.dialog = Dialog(this)

            dialog.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

            dialog.state = myDialogListener
            dialog.dialog?.setCancelable(true)
            dialog.dialog?.setOnDismissListener(DismissListener(dialog, 2))

            dialog.dialog?.setContentView(2131558458)

            dialog.dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            val c = dialog.dialog?.context
            if (c != null) {

                dialog.dialog?.findViewById<MaterialCardView?>(R.id.main_card)
                    ?.let {
                        // Card elevation is 25 on tablets and 7 elsewhere.
                        val radius = if (Utils.isTablet(c))
                            25f
                        else
                            7f
                        Q_2.setElevation(it, radius)
                    }
                // Listeners are attached before the stored choice is checked, so the initial check
                // also reaches RadioChangeListener.
                dialog.firstRadio = dialog.dialog?.findViewById(R.id.first_radio)

                dialog.firstRadio?.setOnCheckedChangeListener(
                    RadioChangeListener(
                        dialog,
                        0
                    )
                )

                dialog.secondRadio = dialog.dialog?.findViewById(R.id.second_radio)

                dialog.secondRadio?.setOnCheckedChangeListener(
                    RadioChangeListener(
                        dialog,
                        1
                    )
                )

                // A stored true checks the second button of the pair and false checks the first;
                // the other two pairs follow the same rule.
                val firstChoice = ApplicationController.instance!!.preferences!!.disableProgressFirstChoice
                if (firstChoice)
                    dialog.secondRadio?.isChecked = true
                else
                    dialog.firstRadio?.isChecked = true

                dialog.thirdRadio = dialog.dialog?.findViewById(R.id.third_radio)

                dialog.thirdRadio?.setOnCheckedChangeListener(RadioChangeListener(dialog, 2))

                dialog.fourthRadio = dialog.dialog?.findViewById(R.id.fourth_radio)

                dialog.fourthRadio?.setOnCheckedChangeListener(
                    RadioChangeListener(dialog, 3)
                )


                val secondChoice = (ApplicationController.instance!!.preferences!!.disableProgressSecondChoice)
                if (secondChoice)
                    dialog.fourthRadio?.isChecked = true
                else
                    dialog.thirdRadio?.isChecked = true


                dialog.fifthRadio = dialog.dialog?.findViewById(R.id.fifth_radio)

                dialog.fifthRadio?.setOnCheckedChangeListener(RadioChangeListener(dialog, 4))

                dialog.sixthRadio = dialog.dialog?.findViewById(R.id.sixth_radio)

                dialog.sixthRadio?.setOnCheckedChangeListener(RadioChangeListener(dialog, 5))


                val thirdChoice = (ApplicationController.instance!!.preferences!!.disableProgressThirdChoice)
                if (thirdChoice)
                    dialog.sixthRadio?.isChecked = true
                else
                    dialog.fifthRadio?.isChecked = true

                val closeBtn = dialog.dialog?.findViewById<MaterialButton>(R.id.btnCancel)
                closeBtn?.setOnClickListener(DialogClickListener(dialog, 5))
                val wmlp = dialog.dialog?.window?.attributes
                // Dims the background to 0.4. On large layouts the width follows the lists
                // screen's view, or 600 px without it; otherwise the dialog spans the full width
                // with 20 px side margins.
                if (wmlp != null) {
                    wmlp.alpha = 1f
                    wmlp.dimAmount = 0.4f
                    wmlp.windowAnimations = 2132082978

                    if (Utils.isLargeLayout()) {
                        wmlp.width = (StudyListsFragment.instance?.currentView?.width ?: 600)
                    } else {

                        val layout_main_card =
                            dialog.dialog?.findViewById<LinearLayout?>(R.id.layout_main_card)
                        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
                        (layout_main_card?.layoutParams as? FrameLayout.LayoutParams)?.marginStart =
                            20
                        (layout_main_card?.layoutParams as? FrameLayout.LayoutParams)?.marginEnd =
                            20
                    }

                    dialog.dialog?.window?.setBackgroundDrawable(null)
                    dialog.dialog?.window?.attributes = wmlp
                }
                dialog.dialog?.show()
            }
        }


    /**
     * Stores option A for the current mode. The change is ignored unless events are enabled and
     * the welcome screen is showing.
     */
    fun sessionOptionAChecked(buttonSessionOptionA: CompoundButton, isChecked: Boolean) {
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE) {
            if (this.isSession) {
                ApplicationController.controller().preferences.sessionOptionA = isChecked
            } else {
                ApplicationController.controller().preferences.welcomeOptionA = isChecked
            }
            ConjugationTextHelper.save()
        }
        this.checkDefaultSettings()
    }

    /**
     * Added-items switch: stores the flag and rebuilds the list.
     */
    fun onAddedSwitchChanged(buttonAdded: CompoundButton, isChecked: Boolean) {
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE) {
            this.addedSwitchChecked(buttonAdded, isChecked)
            this.loadItems()
        }
        this.checkDefaultSettings()
    }

    /**
     * Stored in sessionOptionB in both modes.
     */
    fun sessionOptionBChecked(buttonSessionOptionB: CompoundButton, isChecked: Boolean) {
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE) {
            ApplicationController.controller().preferences.sessionOptionB = isChecked
            ConjugationTextHelper.save()
        }
        this.checkDefaultSettings()
    }

    /**
     * Only the checked event of a radio counts; the unchecked events from the same group are
     * ignored. Type 0 hides the order row, type 1 shows the date order and type 2 the level order.
     */
    fun onRadioButtonSortTypeChecked(button: CompoundButton, checked: Boolean) {
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE && checked) {
            if ((button == this.buttonListSortType1) && (this.buttonListSortType1 != null) && (this.buttonListSortType1!!.isChecked)) {
                ApplicationController.controller().preferences.listSortType = 0
            }
            if ((button == this.buttonListSortType2) && (this.buttonListSortType2 != null) && (this.buttonListSortType2!!.isChecked)) {
                ApplicationController.controller().preferences.listSortType = 1
            }
            if ((button == this.buttonListSortType3) && (this.buttonListSortType3 != null) && (this.buttonListSortType3!!.isChecked)) {
                ApplicationController.controller().preferences.listSortType = 2
            }

            ApplicationController.controller().preferences.save()

            if (ApplicationController.controller().preferences.listSortType == 0) {
                frameListSortOrder?.visibility = View.GONE
            } else {
                frameListSortOrder?.visibility = View.VISIBLE
                if (ApplicationController.controller().preferences.listSortType == 1) {
                    toggleListSortOrderLevel?.visibility = View.GONE
                    toggleListSortOrderDate?.visibility = View.VISIBLE
                } else {
                    toggleListSortOrderLevel?.visibility = View.VISIBLE
                    toggleListSortOrderDate?.visibility = View.GONE
                }
            }
            this.loadItems()
        }
        this.checkDefaultSettings()
    }

    /**
     * Sort order is shared by the level and date rows, and the list reloads once per change.
     */
    private fun onRadioButtonSortOrderChecked(button: CompoundButton, checked: Boolean) {
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE && checked) {

            // Turned off while the partner button is checked, so the partner's handler returns
            // early.
            this.handleEvent = false

            // The level and date toggles share one sort order, so checking one checks its partner
            if ((button == this.buttonListSortOrderLevel1) && (this.buttonListSortOrderLevel1 != null) && (this.buttonListSortOrderLevel1!!.isChecked)) {
                ApplicationController.controller().preferences.listSortOrder = 0
                buttonListSortOrderDate1?.isChecked = true
            }
            if ((button == this.buttonListSortOrderLevel2) && (this.buttonListSortOrderLevel2 != null) && (this.buttonListSortOrderLevel2!!.isChecked)) {
                ApplicationController.controller().preferences.listSortOrder = 1
                buttonListSortOrderDate2?.isChecked = true
            }

            if ((button == this.buttonListSortOrderDate1) && (this.buttonListSortOrderDate1 != null) && (this.buttonListSortOrderDate1!!.isChecked)) {
                ApplicationController.controller().preferences.listSortOrder = 0
                buttonListSortOrderLevel1?.isChecked = true
            }
            if ((button == this.buttonListSortOrderDate2) && (this.buttonListSortOrderDate2 != null) && (this.buttonListSortOrderDate2!!.isChecked)) {
                ApplicationController.controller().preferences.listSortOrder = 1
                buttonListSortOrderLevel2?.isChecked = true
            }

            this.handleEvent = true
            ApplicationController.controller().preferences.save()

            this.loadItems()
        }
        this.checkDefaultSettings()
    }

    /**
     * Speaks the current word with text-to-speech. When TTS is off, it shows a toast asking to
     * download audio, but only while downloadPrompted is still false.
     */
    fun playAudio() {
        if (ApplicationController.controller().isTtsEnabled) {
            // A reading that contains $ speaks the kanji with every $ removed. Otherwise the
            // dictionary entries for the kanji are looked up, flagging single-character lookups,
            // and the speech text is built from the primary entry.
            val str =
                if (this.currentSessionItem.drawingStudy.reading.contains("$")) {
                    this.currentSessionItem.drawingStudy.kanji.replace("$", "")
                } else {
                    val db = (ApplicationController.controller().database)
                    val karakterStr = this.currentSessionItem.drawingStudy.kanji
                    val jednoZnakowe = karakterStr.length == 1
                    val entries = db.findEntries(karakterStr, false, jednoZnakowe).toMutableList()

                    val primary = Utils.pickPrimary(entries)
                    // Entries are merged into the primary's siblings by extraNote, and the first
                    // entry for each key stays.
                    for (e in entries) if (!primary.siblings.containsKey(e.extraNote)) primary.siblings[e.extraNote] = e

                    Utils.buildSpeechText(primary)
                }

            // QUEUE_FLUSH drops anything still being spoken.
            ApplicationController.controller().tts?.speak(str, TextToSpeech.QUEUE_FLUSH, null, "")
        } else if (!(ApplicationController.controller().downloadPrompted)) {
            ApplicationController.controller().downloadPrompted = true
            Utils.showToast(getString(R.string.downloadAudio), R.drawable.warning_flat)
        }
    }

    /**
     * Shows the loader and runs startPreSession on a fresh main scope, cancelling a previous
     * pre-session job.
     */
    fun preStartSession() {
        this.progressBarLoading?.visibility = View.VISIBLE

        if (this.coroutineScopeCurrents != null) {
            coroutineScopeCurrents!!.cancel("cancelled")
        }

        coroutineScopeCurrents = CoroutineScope(Dispatchers.Main)
        coroutineScopeCurrents!!.launch {
            startPreSession(this@SessionActivity)
        }
    }

    /**
     * Asks the lists, dictionary and contents screens to reload so they show this session's
     * changes; screens that do not exist are skipped.
     */
    private fun refreshLists() {
        val studyListsFragment = StudyListsFragment.getInstance()
        if (studyListsFragment != null) {
            studyListsFragment.updateData(false, true)
        }
        val dictionaryFragment = DictionaryFragment.getInstance()
        if (dictionaryFragment != null) {
            dictionaryFragment.load()
        }

        if (!Utils.isDrawingMode()) {
            val studyContentsFragment = StudyContentsFragment.getInstance()
            if (studyContentsFragment != null) {
                studyContentsFragment.load(true)
            }
        } else if (StudyContentsFragment.drawingList != null) {
            val studyContentsFragment2 = StudyContentsFragment.getInstance()
            if (studyContentsFragment2 != null) {
                studyContentsFragment2.refresh(StudyContentsFragment.drawingList!!)
            }
        }

        // Reloads the contents screen again and, after a study switch changed, the main settings.
        // Errors from the settings reload are ignored; any other error reloads the contents screen
        // once more.
        try {
            StudyContentsFragment.getInstance()?.load(true)

            if (this.settingsUpdated) {
                try {
                    MainActivity.instance!!.settingsGeneral?.loadSettings()
                } catch (unused: Exception) {
                }
            }
        } catch (unused2: Exception) {
            StudyContentsFragment.getInstance()?.load(true)
            return
        }
    }

    /**
     * Posted to the root view, so the change runs on the UI thread after any pending work.
     */
    fun setButtonsVisibility(show: Boolean) {
        this.currentView?.post { applyButtonsVisibility(show, this) }
    }

    /**
     * Enabled buttons are fully opaque; disabled ones are dimmed to 0.5.
     */
    private fun applyButtonsVisibility(showButtons: Boolean, sessionActivity: SessionActivity) {
        if (showButtons) {
            sessionActivity.buttonEasy?.isEnabled = true
            sessionActivity.buttonEasy?.alpha = 1.0f
            sessionActivity.buttonHard?.isEnabled = true
            sessionActivity.buttonHard?.alpha = 1.0f
            sessionActivity.buttonNext?.isEnabled = true
            sessionActivity.buttonNext?.alpha = 1.0f
            return
        }
        sessionActivity.buttonEasy?.isEnabled = false
        sessionActivity.buttonEasy?.alpha = 0.5f
        sessionActivity.buttonHard?.isEnabled = false
        sessionActivity.buttonHard?.alpha = 0.5f
        sessionActivity.buttonNext?.isEnabled = false
        sessionActivity.buttonNext?.alpha = 0.5f
    }

    /**
     * Writes the current-module flags of the chosen words to DRAWING_STUDY in one transaction,
     * keyed by reading.
     */
    internal suspend fun setCurrentElements() {
        val database = ApplicationController.controller().database
        val itemsList: List<WordEntry> = this.items
        val writableDatabase = database.getWritableDatabase()
        try {
            writableDatabase.beginTransaction()
            for (item in itemsList) {
                // Words with no flag are skipped. Example: hasCommon and hasUncommon set give
                // IS_CURRENT_DRAWING = 1, IS_CURRENT_READING = 1, then ADDED = 1.
                if (item.hasAnyFlag()) {
                    val sb = StringBuilder()
                    sb.append(" UPDATE DRAWING_STUDY SET ")
                    sb.append(if (item.hasCommon) " IS_CURRENT_DRAWING = 1, " else "")
                    sb.append(if (item.hasRare) " IS_CURRENT_TRANSLATED = 1, " else "")
                    sb.append(if (item.hasUncommon) " IS_CURRENT_READING = 1, " else "")
                    // ADDED_DATE is set to now only when it is null or 0, so a word keeps its
                    // first added time.
                    sb.append(" ADDED = 1,  ADDED_DATE = CASE WHEN COALESCE(ADDED_DATE, 0) = 0 THEN " + System.currentTimeMillis() + " ELSE ADDED_DATE END  WHERE  STUDY_ID = ? ")
                    writableDatabase.execSQL(sb.toString(), arrayOf(item.reading))
                }
            }
            // An exception skips setTransactionSuccessful and is logged.
            writableDatabase.setTransactionSuccessful()
            writableDatabase.endTransaction()
        } catch (e: Exception) {
            Utils.logError(e, "updateCurrentElements()", "")
        }
    }

    /**
     * Posted to the root view, so the level badge is updated on the UI thread.
     */
    private fun setItemLevel() {
        this.currentView?.post(SessionActivityRunnable(this, 4))
    }

    /**
     * Sets the badge and the level ring for the current entry. An added word with an icon shows
     * its badge tinted in that colour; a word seen before shows a sync icon; any other word shows
     * an outline square in red.
     */
    fun setItemLevelAction(activity: SessionActivity?) {
        val study = activity!!.currentSessionItem.drawingStudy
        activity?.imageState?.visibility = View.GONE
        if (study.hasTestData && study.getIconRes() != 0 && study.getIconRes() != 2131100641) {
            activity?.imageState?.setImageResource(study.getBadgeRes())
            activity?.imageState?.setColorFilter(GlossaryTags.utils.getColor(activity, study.getIconRes()))
        } else if (study.totalCount > 0) {
            activity?.imageState?.setColorFilter(GlossaryTags.utils.getColor(activity, R.color.accent_material_dark))
            activity?.imageState?.setImageResource(R.drawable.sync)
        } else {
            activity?.imageState?.setImageResource(R.drawable.square_o)
            activity?.imageState?.setColorFilter(GlossaryTags.utils.getColor(activity, R.color.Bold_red_textColor))
        }
        activity?.progressLevel?.visibility = View.VISIBLE

        // Learning cards fill the ring with countSum out of the maximum learning level. Module
        // entries use their own level out of 10 and the module's colour.
        if (activity?.currentSessionItem!!.module === Learning) {
            activity.progressLevel?.setProgressBarColor(GlossaryTags.utils.getColor(activity, R.color.set_red))
            activity.progressLevel?.progressMax = GlossaryTags.utils.getMaxLearningLevel().toFloat()
            GlossaryTags.utils.setLevelProgress(activity.progressLevel!!, study.countSum)
        } else if (activity.currentSessionItem!!.module === StudyModule.Writing) {
            activity.progressLevel?.progressMax = 10f
            GlossaryTags.utils.setLevelProgress(activity.progressLevel!!, study.countA)
            activity.progressLevel?.setProgressBarColor(GlossaryTags.utils.getColor(activity, R.color.color_write))
        } else if (activity.currentSessionItem!!.module === StudyModule.Translation) {
            activity.progressLevel?.progressMax = 10f
            GlossaryTags.utils.setLevelProgress(activity.progressLevel!!, study.countB)
            activity.progressLevel?.setProgressBarColor(GlossaryTags.utils.getColor(activity, R.color.color_translate))
        } else if (activity.currentSessionItem!!.module === StudyModule.Reading) {
            activity.progressLevel?.progressMax = 10f
            GlossaryTags.utils.setLevelProgress(activity.progressLevel!!, study.countC)
            activity.progressLevel?.setProgressBarColor(GlossaryTags.utils.getColor(activity, R.color.color_r))
        }
    }

    /**
     * The bar counts the remaining entries, leaving Learning cards out as the settings say; the
     * text always counts module entries only.
     */
    private fun setItemsProgress() {
        var count: Int = sessionItems.size
        // Example: 2 reviewed and 1 new Learning cards plus 5 module entries. Counting reviewed
        // cards only gives 7, counting neither gives 5 and counting both gives 8.
        if (!AppContainer.getInstance().getSettings().countReviewedLearning && !AppContainer.getInstance().getSettings().countNewLearning) {
            count = sessionItems.filter { it.module !== Learning }.size
        } else if (!AppContainer.getInstance().getSettings().countReviewedLearning) {
            count = sessionItems.filter { it.module !== Learning || !it.reviewed }.size
        } else if (!AppContainer.getInstance().getSettings().countNewLearning) {
            count = sessionItems.filter { it.module !== Learning || it.reviewed }.size
        }

        GlossaryTags.utils.setProgressBarValue(progressBar!!, count)

        count = sessionItems.filter { it.module !== Learning }.size
        textViewProgress?.text = count.toString()
    }

    /**
     * Recomputes the add-item and details menu entries for the current entry; both are hidden on
     * the welcome screen.
     */
    private fun setMenuItemsVisibility() {
        val score = GlossaryTags.utils.getWordSelection(availableWords)
        if (menuItemAddItem != null) {
            // Add-item shows in a session for a module entry, when the word selection still holds
            // a word that is neither added nor in this session.
            menuItemAddItem?.isVisible = if (layoutWelcome != null && layoutWelcome?.visibility == View.VISIBLE)
                false
            else
                currentSessionItem.module !== Learning && (isSession && score.words.isNotEmpty() && score.words.any { !it.hasTestData && !items.contains(it) })
        }
        menuItemAudio?.isVisible = false
        // Details shows for Learning cards, and for enabled module entries while the module's
        // level is 7 or less. Example: a Writing entry with countA 8 hides it.
        menuItemDetails?.isVisible = if (layoutWelcome == null || layoutWelcome?.visibility != View.VISIBLE)
            currentSessionItem.module === Learning || currentSessionItem.enabled && (currentSessionItem.module !== StudyModule.Writing || currentSessionItem.drawingStudy.countA <= 7) && (currentSessionItem.module !== StudyModule.Translation || currentSessionItem.drawingStudy.countB <= 7) && (currentSessionItem.module !== StudyModule.Reading || currentSessionItem.drawingStudy.countC <= 7)
        else
            false
    }

    /**
     * Clears the app's posted notifications, then schedules reminders 24 and 48 hours ahead;
     * failures are only logged.
     */
    private fun setNotifications() {
        try {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)!!.cancelAll()
            createNotification(24L, TimeUnit.HOURS, "24" + GlossaryTags.utils.getResourceString(this@SessionActivity, R.string.hours), "WORK_TAG2")
            createNotification(48L, TimeUnit.HOURS, "48" + GlossaryTags.utils.getResourceString(this@SessionActivity, R.string.hours), "WORK_TAG3")
        } catch (e: Exception) {
            GlossaryTags.utils.log("NOTIFICATION CREATION EXCEPTION: $e")
        }
    }

    /**
     * Scores the current entry. A right answer raises the module level and the right count; a
     * wrong one lowers the level and raises the wrong count. The times are stamped, the row is
     * written to DRAWING_STUDY and, by default, the queue moves on.
     */
    fun setScore(hasError: Boolean, score: Boolean = true, next: Boolean = true, force: Boolean = false) {
        var isScore = score
        // In practice mode outside a session, answers are not scored
        if (!isSession && AppContainer.getInstance().getSettings().practiceMode)
            isScore = false
        val item = currentSessionItem.drawingStudy
        
        if (isScore) {
            // An entry already scored in this run is not scored again.
            if (!finishedSessionItems.contains(currentSessionItem)) {
                finishedSessionItems.add(currentSessionItem)
                if (!hasError) {
                    when (currentSessionItem.module) {
                        // Without force the level rises only if Utils allows it, and the level is
                        // capped at 14. Example: a forced countA of 14 becomes 15 and is set back
                        // to 14.
                        Writing -> {
                            ++drawnRight
                            if (!force) {
                                if (GlossaryTags.utils.canIncreaseLevel(Writing, item, isSession))
                                    ++item.countA
                            } else
                                ++item.countA
                            item.countA = Math.min(14, item.countA)
                            // The right time and the last-seen time share one timestamp, so maxA
                            // equals firstSeenTime after a right answer.
                            item.firstSeenTime = System.currentTimeMillis()
                            item.maxA = item.firstSeenTime
                            ++item.rateA
                            item.hasCommon = false
                        }
                        Translation -> {
                            ++translatedRight
                            if (!force) {
                                if (GlossaryTags.utils.canIncreaseLevel(Translation, item, isSession))
                                    ++item.countB
                            } else
                                ++item.countB
                            item.countB = Math.min(14, item.countB)
                            item.updatedTime = System.currentTimeMillis()
                            ++item.rateC
                            item.maxC = item.updatedTime
                            item.hasRare = false
                        }
                        Reading -> {
                            ++readingRight
                            if (!force) {
                                if (GlossaryTags.utils.canIncreaseLevel(Reading, item, isSession))
                                    ++item.countC
                            } else
                                ++item.countC
                            item.countC = Math.min(14, item.countC)
                            item.timeB = System.currentTimeMillis()
                            ++item.readingCorrect
                            item.maxE = item.timeB
                            item.hasUncommon = false
                        }
                        else -> {}
                    }
                } else {
                    when (currentSessionItem.module) {
                        Writing -> { // Писане
                            // A wrong answer that follows an earlier wrong one drops a level above
                            // 10 to 10, or to 9 when forced, before the usual step down. Example:
                            // countA 12 with maxB later than maxA ends at 9, or 8 when forced;
                            // after a right answer it ends at 11. The level never goes below 0.
                            if (item.countA > 10 && item.maxB > item.maxA) {
                                item.countA = 10

                                if(force)
                                    item.countA = 9
                            }
                            ++drawnWrong
                            item.countA = Math.max(0, --item.countA)
                            item.maxB = System.currentTimeMillis()
                            item.firstSeenTime = item.maxB
                            ++item.rateB
                            item.hasCommon = false
                        }
                        Translation -> { // Превеждане
                            if (item.countB > 10 && item.maxD > item.maxC) {
                                item.countB = 10

                                if(force)
                                    item.countB = 9
                            }
                            ++translatedWrong
                            item.countB = Math.max(0, --item.countB)
                            item.maxD = System.currentTimeMillis()
                            item.updatedTime = item.maxD
                            ++item.rateD
                            item.hasRare = false
                        }
                        Reading -> { // Четене
                            if (item.countC > 10 && item.maxF > item.maxE) {
                                item.countC = 10

                                if(force)
                                    item.countC = 9
                            }
                            ++readingWrong
                            item.countC = Math.max(0, --item.countC)
                            item.maxF = System.currentTimeMillis()
                            item.timeB = item.maxF
                            ++item.rateE
                            item.hasUncommon = false
                        }
                        else -> {}
                    }
                }
            }
        }
        else {
            // Unscored answer: outside a session in practice mode, the entry is still marked
            // finished and the answer counted. A Writing, Translation or Reading entry has its
            // module's due flag cleared, and a neutral 0 is animated.
            if (!isSession && AppContainer.getInstance().getSettings().practiceMode && !finishedSessionItems.contains(currentSessionItem))
                finishedSessionItems.add(currentSessionItem)
            
            when (currentSessionItem.module) {
                Writing -> {
                    if (!isSession && AppContainer.getInstance().getSettings().practiceMode) {
                        if (!hasError)
                            ++drawnRight
                        else
                            ++drawnWrong
                    }
                    item.hasCommon = false
                }
                Translation -> {
                    if (!isSession && AppContainer.getInstance().getSettings().practiceMode) {
                        if (!hasError)
                            ++translatedRight
                        else
                            ++translatedWrong
                    }
                    item.hasRare = false
                }
                Reading -> {
                    if (!isSession && AppContainer.getInstance().getSettings().practiceMode) {
                        if (!hasError)
                            ++readingRight
                        else
                            ++readingWrong
                    }
                    item.hasUncommon = false
                }
                else -> {}
            }
            
            animateScore(hasError, false)
        }

        val db = AppContainer.getInstance().getDatabaseHelper()
        val query = db.writableDatabase
        // ADDED_DATE keeps the first added time; the module columns are appended below.
        var backupSql = " UPDATE DRAWING_STUDY SET " +
                " ADDED = 1, " +
                " ADDED_DATE = CASE WHEN COALESCE(ADDED_DATE, 0) = 0 THEN " + System.currentTimeMillis() + " ELSE " +
                "ADDED_DATE END, "

        if (currentSessionItem.module === StudyModule.Writing) {
            val lastDrawn: Long = item.firstSeenTime
            val drawingLevel: Int = item.countA
            val lastDrawnRight: Long = item.maxA
            val lastDrawnWrong: Long = item.maxB
            val drawnRight: Long = item.rateA
            val drawnWrong: Long = item.rateB
            // In a session the module's current flag is cleared, so the word is no longer current
            // for that module.
            backupSql += " LAST_DRAWN = $lastDrawn, " +
                    " DRAWING_LEVEL = $drawingLevel, " +
                    " LAST_DRAWN_RIGHT = $lastDrawnRight, " +
                    " LAST_DRAWN_WRONG = $lastDrawnWrong, " +
                    " DRAWN_RIGHT = $drawnRight, " +
                    " DRAWN_WRONG = $drawnWrong ${if (isSession) " ,IS_CURRENT_DRAWING = 0 " else ""}"
        } else if (currentSessionItem.module === StudyModule.Translation) {
            val lastTranslated: Long = item.updatedTime
            val translatedLevel: Int = item.countB
            val lastTranslatedRight: Long = item.maxC
            val lastTranslatedWrong: Long = item.maxD
            val translatedRight: Long = item.rateC
            val translatedWrong: Long = item.rateD
            backupSql += " LAST_TRANSLATED = $lastTranslated, " +
                    " TRANSLATED_LEVEL = $translatedLevel, " +
                    " LAST_TRANSLATED_RIGHT = $lastTranslatedRight, " +
                    " LAST_TRANSLATED_WRONG = $lastTranslatedWrong, " +
                    " TRANSLATED_RIGHT = $translatedRight, " +
                    " TRANSLATED_WRONG = $translatedWrong ${if (isSession) " ,IS_CURRENT_TRANSLATED = 0 " else ""}"
        } else if (currentSessionItem.module === StudyModule.Reading) {
            val lastReading: Long = item.timeB
            val readingLevel: Int = item.countC
            val lastReadingRight: Long = item.maxE
            val lastReadingWrong: Long = item.maxF
            val readingRight: Long = item.readingCorrect
            val readingWrong: Long = item.rateE
            backupSql += " LAST_READING = $lastReading, " +
                    " READING_LEVEL = $readingLevel, " +
                    " LAST_READING_RIGHT = $lastReadingRight, " +
                    " LAST_READING_WRONG = $lastReadingWrong, " +
                    " READING_RIGHT = $readingRight, " +
                    " READING_WRONG = $readingWrong ${if (isSession) " ,IS_CURRENT_READING = 0 " else ""}"
        }
        // The item's numbers are written into the statement, and the reading is bound as the
        // STUDY_ID argument; failures are logged.
        backupSql += " WHERE STUDY_ID = ? "

        try {
            query.execSQL(backupSql, arrayOf(item.reading))

        } catch (e: Exception) {
            GlossaryTags.utils.logException(e, "saveScore()", backupSql)
        }

        // In list mode a right answer, scored or in practice mode, updates the list's stored
        // progress.
        if (!isSession) {
            if (isScore || AppContainer.getInstance().getSettings().practiceMode) {
                if (!hasError) {
                    GlossaryTags.utils.refreshDrawingList(
                        drawingList,
                        finishedSessionItems,
                        sessionInProgressItems
                    )
                }
            }
        }

        setItemLevel()

        // With next false, the current entry stays on screen.
        if (next)
            loadItem(true)
    }

	/**
	 * Adds this run's time value and answer counts to the day, month and year history rows. For
	 * each period it reads the existing row, adds the run's numbers, clamps at 0 and writes the
	 * sum with INSERT OR REPLACE.
	 */
	private fun setScoreHistory(seconds_study: Long) {
		// Nothing to save when no answer was given in this session
		if (!(drawnRight > 0L || drawnWrong > 0L || translatedRight > 0L || translatedWrong > 0L
				|| readingRight > 0L || readingWrong > 0L)
		) {
			return
		}
		val rv = ApplicationController.instance!!.database
		val db = rv!!.getWritableDatabase()
		var score_drawing_r = drawnRight
		var score_drawing_w = drawnWrong
		var score_write_r = translatedRight
		var score_write_w = translatedWrong
		var score_reading_r = readingRight
		var score_reading_w = readingWrong
		var seconds_exec = seconds_study

		// The history day is today's local midnight in milliseconds; the month is formatted as M
		// without padding and the year as yyyy.
		var ca = Calendar.getInstance(Locale.ENGLISH)
		ca[Calendar.HOUR_OF_DAY] = 0
		ca[Calendar.MINUTE] = 0
		ca[Calendar.SECOND] = 0
		ca[Calendar.MILLISECOND] = 0
		var history_day = ca.timeInMillis
		var history_month = Utils.formatDate(System.currentTimeMillis(), "M")
		var history_year = Utils.formatDate(System.currentTimeMillis(), "yyyy")


		//DAY
		var sql: String
		var cursor1: Cursor? = db.rawQuery(
			" SELECT  HISTORY_TIME," +
				"  DRAWN_RIGHT," +
				"  DRAWN_WRONG," +
				"  TRANSLATED_RIGHT," +
				"  TRANSLATED_WRONG," +
				"  READING_RIGHT," +
				"  READING_WRONG" +
				"  FROM DRAWING_HISTORY_DAY" +
				"  WHERE HISTORY_YEAR = $history_year" +
				" AND HISTORY_DAY = $history_day" +
				" ", arrayOf()
		)

		// Example: a stored DRAWN_RIGHT of 5 plus this run's 3 writes 8. NULL columns count as 0.
		while (cursor1 != null && cursor1.moveToNext()) {
			seconds_exec = Math.max(0L, (if (cursor1.isNull(0)) 0L else cursor1.getLong(0)) + seconds_exec)
			score_drawing_r = Math.max(0L, (if (cursor1.isNull(1)) 0L else cursor1.getLong(1)) + score_drawing_r)
			score_drawing_w = Math.max(0L, (if (cursor1.isNull(2)) 0L else cursor1.getLong(2)) + score_drawing_w)
			score_write_r = Math.max(0L, (if (cursor1.isNull(3)) 0L else cursor1.getLong(3)) + score_write_r)
			score_write_w = Math.max(0L, (if (cursor1.isNull(4)) 0L else cursor1.getLong(4)) + score_write_w)
			score_reading_r = Math.max(0L, (if (cursor1.isNull(5)) 0L else cursor1.getLong(5)) + score_reading_r)
			score_reading_w = Math.max(0L, (if (cursor1.isNull(6)) 0L else cursor1.getLong(6)) + score_reading_w)
		}
		// INSERT OR REPLACE replaces a row only on a unique-key conflict, so the summed row takes
		// the old row's place when the table is keyed on year and day.
		sql = " INSERT OR REPLACE INTO DRAWING_HISTORY_DAY (" +
			"  HISTORY_YEAR," +
			"  HISTORY_DAY," +
			"  HISTORY_TIME," +
			"  DRAWN_RIGHT," +
			"  DRAWN_WRONG," +
			"  TRANSLATED_RIGHT," +
			"  TRANSLATED_WRONG," +
			"  READING_RIGHT," +
			"  READING_WRONG" +
			"  ) VALUES (" +
			"  " + history_year +
			",  " + history_day +
			",  " + seconds_exec +
			",  " + score_drawing_r +
			",  " + score_drawing_w +
			",  " + score_write_r +
			",  " + score_write_w +
			",  " + score_reading_r +
			",  " + score_reading_w +
			"  ) "
		try {
			db.execSQL(sql)
		} catch (e: Exception) {
			Utils.logError(e, "saveScoreHistory()", sql)
		}
		if (cursor1 != null) {
			cursor1.close()
		}

		//MONTH
		// Each period starts again from this session's values
		seconds_exec = seconds_study
		score_drawing_r = drawnRight
		score_drawing_w = drawnWrong
		score_write_r = translatedRight
		score_write_w = translatedWrong
		score_reading_r = readingRight
		score_reading_w = readingWrong
		// The same read, add and write for the month row, keyed by year and month.
		val cursor2: Cursor? = db.rawQuery(
			" SELECT  HISTORY_TIME," +
				"  DRAWN_RIGHT," +
				"  DRAWN_WRONG," +
				"  TRANSLATED_RIGHT," +
				"  TRANSLATED_WRONG," +
				"  READING_RIGHT," +
				"  READING_WRONG" +
				"  FROM DRAWING_HISTORY_MONTH" +
				"  WHERE HISTORY_YEAR = $history_year" +
				" AND HISTORY_MONTH = $history_month" +
				" ", arrayOf()
		)
		while (cursor2 != null && cursor2.moveToNext()) {
			seconds_exec = Math.max(0L, (if (cursor2.isNull(0)) 0L else cursor2.getLong(0)) + seconds_exec)
			score_drawing_r = Math.max(0L, (if (cursor2.isNull(1)) 0L else cursor2.getLong(1)) + score_drawing_r)
			score_drawing_w = Math.max(0L, (if (cursor2.isNull(2)) 0L else cursor2.getLong(2)) + score_drawing_w)
			score_write_r = Math.max(0L, (if (cursor2.isNull(3)) 0L else cursor2.getLong(3)) + score_write_r)
			score_write_w = Math.max(0L, (if (cursor2.isNull(4)) 0L else cursor2.getLong(4)) + score_write_w)
			score_reading_r = Math.max(0L, (if (cursor2.isNull(5)) 0L else cursor2.getLong(5)) + score_reading_r)
			score_reading_w = Math.max(0L, (if (cursor2.isNull(6)) 0L else cursor2.getLong(6)) + score_reading_w)
		}

		sql = " INSERT OR REPLACE INTO DRAWING_HISTORY_MONTH (" +
			"  HISTORY_YEAR," +
			"  HISTORY_MONTH," +
			"  HISTORY_TIME," +
			"  DRAWN_RIGHT," +
			"  DRAWN_WRONG," +
			"  TRANSLATED_RIGHT," +
			"  TRANSLATED_WRONG," +
			"  READING_RIGHT," +
			"  READING_WRONG" +
			"  ) VALUES (" +
			"  " + history_year +
			",  " + history_month +
			",  " + seconds_exec +
			",  " + score_drawing_r +
			",  " + score_drawing_w +
			",  " + score_write_r +
			",  " + score_write_w +
			",  " + score_reading_r +
			",  " + score_reading_w +
			"  ) "
		try {
			db.execSQL(sql)
		} catch (e: Exception) {
			Utils.logError(e, "saveScoreHistory()", sql)
		}
		if (cursor2 != null) {
			cursor2.close()
		}

		//YEAR
		seconds_exec = seconds_study
		score_drawing_r = drawnRight
		score_drawing_w = drawnWrong
		score_write_r = translatedRight
		score_write_w = translatedWrong
		score_reading_r = readingRight
		score_reading_w = readingWrong
		// The same again for the year row.
		var cursor: Cursor? = db.rawQuery(
			" SELECT  HISTORY_TIME," +
				"  DRAWN_RIGHT," +
				"  DRAWN_WRONG," +
				"  TRANSLATED_RIGHT," +
				"  TRANSLATED_WRONG," +
				"  READING_RIGHT," +
				"  READING_WRONG" +
				"  FROM DRAWING_HISTORY_YEAR" +
				"  WHERE HISTORY_YEAR = $history_year" +
				" ", arrayOf()
		)

		while (cursor != null && cursor.moveToNext()) {
			seconds_exec = Math.max(0L, (if (cursor.isNull(0)) 0L else cursor.getLong(0)) + seconds_exec)
			score_drawing_r = Math.max(0L, (if (cursor.isNull(1)) 0L else cursor.getLong(1)) + score_drawing_r)
			score_drawing_w = Math.max(0L, (if (cursor.isNull(2)) 0L else cursor.getLong(2)) + score_drawing_w)
			score_write_r = Math.max(0L, (if (cursor.isNull(3)) 0L else cursor.getLong(3)) + score_write_r)
			score_write_w = Math.max(0L, (if (cursor.isNull(4)) 0L else cursor.getLong(4)) + score_write_w)
			score_reading_r = Math.max(0L, (if (cursor.isNull(5)) 0L else cursor.getLong(5)) + score_reading_r)
			score_reading_w = Math.max(0L, (if (cursor.isNull(6)) 0L else cursor.getLong(6)) + score_reading_w)
		}

		sql = " INSERT OR REPLACE INTO DRAWING_HISTORY_YEAR (" +
			"  HISTORY_YEAR," +
			"  HISTORY_TIME," +
			"  DRAWN_RIGHT," +
			"  DRAWN_WRONG," +
			"  TRANSLATED_RIGHT," +
			"  TRANSLATED_WRONG," +
			"  READING_RIGHT," +
			"  READING_WRONG" +
			"  ) VALUES (" +
			"  " + history_year +
			",  " + seconds_exec +
			",  " + score_drawing_r +
			",  " + score_drawing_w +
			",  " + score_write_r +
			",  " + score_write_w +
			",  " + score_reading_r +
			",  " + score_reading_w +
			"  ) "
		try {
			db.execSQL(sql)
		} catch (e: Exception) {
			Utils.logError(e, "saveScoreHistory()", sql)
		}
		if (cursor != null) {
			cursor.close()
		}
	}

	/**
	 * Opens the details screen for the current entry, as a popup on tablets. With
	 * showWrongAnswersInReading on, opening details cancels the point for a Writing entry whose
	 * getLevel is above 1, or for another module's entry above 0.
	 */
	private fun showItemDetails() {
		detailsShown = true
		scoreCancelled = false
		if (currentSessionItem.module !== StudyModule.Learning) {
			val settingsViewModel = ApplicationController.instance!!.settings
			val showWrongAnswersInReading = settingsViewModel!!.showWrongAnswersInReading
			if (showWrongAnswersInReading) {
				if (currentSessionItem.module === StudyModule.Writing) {
					if (currentSessionItem.drawingStudy.getLevel() > 1) {
						scoreCancelled = true
					}
				} else {
					if (currentSessionItem.drawingStudy.getLevel() > 0) {
						scoreCancelled = true
					}
				}
			}
		}

		val intent: Intent
		if (!Utils.isTablet()) {
			intent = Intent(this, ItemDetailsActivity::class.java)
		} else {
			intent = Intent(this, ItemDetailsPopupActivity::class.java)
		}

		intent.putExtra("source", currentSessionItem.drawingStudy)
		intent.putExtra("session", true)
		startActivity(intent)
	}

    /**
     * Ends the run on screen. It stops the clock and saves the history, shows right, wrong,
     * accuracy and time, and sets up the continue and start buttons. It records a completed daily
     * session and schedules or cancels reminders, then resets the run's counters.
     */
    @SuppressLint("SetTextI18n")
    private fun showResults() {

        if (sessionItems.isEmpty()) {
            try {
                // Confetti emitter running for 800 ms
                val unit = TimeUnit.MILLISECONDS
                val emitterConfig = EmitterConfig(Emitter(800L, unit))
                emitterConfig.emittingTime = unit.convert(800L, unit)
                // Example: 1/80 particle per ms over 800 ms emits 10 particles.
                emitterConfig.amountPerMs = 1.0f / 80
                val party = Party(emitter = emitterConfig)
                currentView?.findViewById<KonfettiView>(R.id.konfetti)?.start(party)
            } catch (_: Exception) {
            }
        }

        // Cleared here, so onPause will not call this again.
        sessionStarted = false
        refreshLists()
        // timeWhenStopped becomes the negative elapsed time, so startSession can resume the clock.
        // Example: 90000 ms elapsed stores -90000, the next base is now minus 90000, and the clock
        // shows 00:01:30.
        val elapsedMillis = SystemClock.elapsedRealtime() - chronometer!!.base
        timeWhenStopped = chronometer!!.base - SystemClock.elapsedRealtime()
        chronometer?.stop()
        // Only the time since the previous results in this run goes to the history.
        setScoreHistory(elapsedMillis - savedTime)
        savedTime = elapsedMillis

        textViewModuleTitle?.text = Utils.localizedString(this, R.string.results)

        val messages = arrayOf(
            Utils.localizedString(this, R.string.guru_message_i),
            Utils.localizedString(this, R.string.guru_message_ii)
        )

        val neutralMessages = arrayOf(
            Utils.localizedString(this, R.string.guru_message_iii),
            Utils.localizedString(this, R.string.guru_message_iv)
        )

        val overoptimistMessages = arrayOf(
            Utils.localizedString(this, R.string.overoptimist_message_i),
            Utils.localizedString(this, R.string.overoptimist_message_ii)
        )

        val random = Random(System.currentTimeMillis())

        val right = drawnRight + translatedRight + readingRight
        val wrong = drawnWrong + translatedWrong + readingWrong

        // More right than wrong answers shows a happy message and fewer shows a grief one. A tie
        // shows a neutral message, or a grief one when there were no answers at all. One of two
        // messages is picked at random.
        if (right > wrong) {
            textViewResultsMessage?.text = messages[random.nextInt(2)]
            imageResults?.setImageResource(R.drawable.guru_happy)
        } else if (right < wrong) {
            textViewResultsMessage?.text = overoptimistMessages[random.nextInt(2)]
            imageResults?.setImageResource(R.drawable.guru_grief)
        } else {
            if (right > 0) {
                textViewResultsMessage?.text = neutralMessages[random.nextInt(2)]
                imageResults?.setImageResource(R.drawable.guru_neutral)
            } else {
                textViewResultsMessage?.text = overoptimistMessages[random.nextInt(2)]
                imageResults?.setImageResource(R.drawable.guru_grief)
            }
        }

        val total = wrong + right
        // Truncated percentage. Example: 7 right and 3 wrong give 70%. With no answers, 0/0 is NaN
        // and toInt gives 0, so 0% shows.
        var accuracy = (right * 1.0 / total * 100).toInt()
        if (accuracy > 100) accuracy = 100


        textViewResultsTime?.text = chronometer?.text
        textViewResultsRight?.text = "$right"
        textViewResultsWrong?.text = "$wrong"
        textViewResultsAccuracy?.text = "$accuracy%"
        textViewResultsTotal?.text = "$total "

        // Words studied counts the distinct readings among the scored entries.
        val finishedList = finishedSessionItems.map { it.drawingStudy }
        val distinctFinishedItems = finishedList.distinctBy { it.reading }
        val total2 = distinctFinishedItems.size

        textViewResultsTotal2?.text = "$total2 ${Utils.localizedString(this, R.string.items_studied)}"


        frameAdviceResults?.visibility = View.GONE

        buttonResultsStart?.visibility = View.VISIBLE
        buttonResultsStart?.icon = this.getTintedDrawable(R.drawable.ic_round_backup)
        if (isSession) buttonResultsStart?.text = Utils.localizedString(this, R.string.save_score)
        else buttonResultsStart?.text = Utils.localizedString(this, R.string.start_new_session)

        // Continue appears only while entries remain.
        if (sessionItems.isNotEmpty()) {
            buttonResultsContinue?.visibility = View.VISIBLE
            buttonResultsContinue?.icon = this.getTintedDrawable(R.drawable.ic_arrow_forward)
            if (isSession) buttonResultsContinue?.text = Utils.localizedString(this, R.string.keep_going)
            else buttonResultsContinue?.text = Utils.localizedString(this, R.string.continue_module)
        } else {
            buttonResultsContinue?.visibility = View.GONE

            // A session that ran out of entries records its end time, and the day counts as
            // completed when start and end fall on the same date.
            if (isSession) {

                ApplicationController.instance().preferences().sessionEndTime = System.currentTimeMillis()
                if (Utils.formatDate(ApplicationController.instance().preferences().sessionStartTime, "dd/MM/yyyy") == Utils.formatDate(
                        ApplicationController.instance().preferences().sessionEndTime,
                        "dd/MM/yyyy"
                    )
                ) {
                    ApplicationController.instance().preferences().sessionCompletedDay = Utils.currentDay()
                }
                ApplicationController.saveSettings()
            }

        }


        // In a session the advice shows until today's daily session is completed.
        val previewMode =
            ApplicationController.instance().preferences().sessionCompletedDay == Utils.currentDay()



        if (previewMode) {
            frameAdviceResults?.visibility = View.GONE
        } else {
            if (isSession) {
                frameAdviceResults?.visibility = View.VISIBLE
            }
        }

        layoutResults?.visibility = View.VISIBLE
        layoutWelcome?.visibility = View.GONE
        layoutSession?.visibility = View.GONE
        menuItemAudio?.isVisible = false
        menuItemAddItem?.isVisible = false
        menuItemDetails?.isVisible = false
        chronometer?.visibility = View.GONE
        frameProgress?.visibility = View.GONE
        textViewProgress?.visibility = View.GONE
        imageState?.visibility = View.GONE
        progressLevel?.visibility = View.GONE

        currentView?.post { progressLevel?.visibility = View.GONE }

        if (Build.VERSION.SDK_INT >= 26) {
            layoutResults?.clearAnimation()
            val slideUp: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_up)
            slideUp.duration = 500
            layoutResults?.startAnimation(slideUp)
        }



        // Reminders are scheduled only in a session with at least one scored entry and
        // notifications enabled; otherwise pending reminders are cancelled. On Android 13 and
        // above the post permission is requested first, with code 22.
        try {
            if (isSession) {
                if (finishedSessionItems.isNotEmpty()) {
                    if (ApplicationController.instance().preferences().notificationsEnabled) {

                        val remainingList = sessionItems.map { it.drawingStudy }
                        val distinctRemainingItems = remainingList.distinctBy { it.reading }
                        val remaining = distinctRemainingItems.size

                        // Number of distinct words left, passed into the reminder text.
                        remainingCount = remaining

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                ActivityCompat.requestPermissions(
                                    this,
                                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                    22
                                )
                            } else {
                                setNotifications()
                            }
                        } else {
                            setNotifications()
                        }

                   } else cancelNotifications()
                } else cancelNotifications()
            }
        } catch (e: Exception) {
            Utils.logException("NOTIFICATIONS EXCEPTION: ", e)
        }

        // Counters and finished entries are cleared after saving, so continuing starts a fresh
        // count.
        drawnRight = 0L
        drawnWrong = 0L
        translatedRight = 0L
        translatedWrong = 0L
        readingRight = 0L
        readingWrong = 0L
        finishedSessionItems.clear()

    }

    /**
     * Starts or continues the run: cancels reminders, resumes the clock, shows the session panel
     * and loads the head entry.
     */
    internal fun startSession() {

        try {
            cancelNotifications()
        } catch (_: Exception) {
        }


        sessionStarted = true
        // Adding the stored negative offset resumes the elapsed time; with offset 0 the clock
        // starts at 00:00:00.
        chronometer?.base = SystemClock.elapsedRealtime() + timeWhenStopped
        chronometer?.start()
        chronometer?.visibility = View.VISIBLE
        layoutSession?.visibility = View.VISIBLE
        layoutWelcome?.visibility = View.GONE
        frameProgress?.visibility = View.VISIBLE
        textViewProgress?.visibility = View.VISIBLE
        layoutSpinnerFlashcards?.visibility = View.GONE

        // When continuing from the results, the results panel slides away; otherwise the welcome
        // panel does.
        var frameToAnimate: FrameLayout? = layoutWelcome

        if (layoutResults?.visibility == View.VISIBLE) {
            frameToAnimate = layoutResults
        }

        if (Build.VERSION.SDK_INT >= 26) {

            frameToAnimate?.clearAnimation()
            val slideDown: Animation =
                AnimationUtils.loadAnimation(this, R.anim.slide_down)
            slideDown.duration = 500
            slideDown.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation?) {
                    frameToAnimate?.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            // The item loads before the slide starts, so it is ready behind the panel, which is
            // hidden when the slide ends.
            loadItem()
            frameToAnimate?.startAnimation(slideDown)

        } else {
            frameToAnimate?.visibility = View.GONE
            loadItem()
        }
        Utils.logEvent("session", "subscription", Utils.subscriptionStatus())



    }

    /**
     * Stores the toggled study module and marks the settings as changed; the welcome handlers
     * reload afterwards.
     */
    private fun studySwitchChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == null) return
        //do not allow to disable all of them
        if (!switchWriting!!.isChecked && !switchTranslation!!.isChecked && !switchReading!!.isChecked) {
            // The switch is checked again and nothing is stored, so at least one module stays on.
            buttonView.isChecked = true
            return
        }
        when (buttonView.id) {
            R.id.switchWriting -> {
                ApplicationController.instance().preferences().studyWriting = isChecked
            }

            R.id.switchTranslation -> {
                ApplicationController.instance().preferences().studyTranslation = isChecked
            }

            R.id.switchReading -> {
                ApplicationController.instance().preferences().studyReading = isChecked
            }
        }
        ApplicationController.saveSettings()
        settingsUpdated = true
        settings?.refresh()
    }

    /**
     * Hides the reset link while the options match their defaults, and shows it otherwise.
     */
    fun checkDefaultSettings() {

        val level = drawingList.level
        // Example: in a session with sessionOption on, the second term is false, so the reset link
        // shows.
        val check =
            ApplicationController.instance().preferences().generalOption &&
                    (!isSession || !ApplicationController.instance().preferences().sessionOption) &&
                    (isSession || !ApplicationController.instance().preferences().moduleOption) &&
                    (((!isSession && level != 10 && level != 4 && level != 11 && level != 12) || !ApplicationController.instance().preferences().levelOption) &&
                            ((!isSession || !ApplicationController.instance().preferences().sessionExtraOption)) &&
                            ApplicationController.instance().preferences().optionMode == 0 && !(!isSession && hasAddedItems && !ApplicationController.instance().preferences().addedItemsOption))


        if (check) frameResetSettings?.visibility = View.GONE
        else frameResetSettings?.visibility = View.VISIBLE

    }

    /**
     * Forwards the call to each fragment that has been created; null fragments are skipped.
     */
    fun invalidateDrawingView() {
        writingFragment?.invalidateDrawingView()
        translationFragment?.invalidateDrawingView()
        toneFragment?.invalidateDrawingView()
        pronunciationFragment?.invalidateDrawingView()
    }

    /**
     * Switches to the welcome panel, blanks the counts and resets the load flags, then starts a
     * new load on a fresh main scope, cancelling the previous one.
     */
    fun loadItems() {
        layoutResults?.visibility = View.GONE
        layoutWelcome?.visibility = View.VISIBLE
        layoutSession?.visibility = View.GONE
        layoutSpinnerFlashcards?.visibility = View.VISIBLE
        textViewModuleTitle?.text = resources.getString(R.string.main_menu_word_entries)
        menuItemAudio?.isVisible = false
        menuItemAddItem?.isVisible = false
        menuItemDetails?.isVisible = false
        chronometer?.visibility = View.GONE
        frameProgress?.visibility = View.GONE
        textViewProgress?.visibility = View.GONE
        imageState?.visibility = View.GONE
        progressLevel?.visibility = View.GONE

        textViewItemsNew?.text = "0"
        textViewItemsLearning?.text = "0"
        textViewItemsReviewing?.text = "0"
        textViewItemsErrors?.text = "0"
        textViewItemsTotal?.text = "0"

        buttonStart?.isEnabled = false
        buttonStart?.alpha = 0.8f
        // These are reset before loading, because loadItemsList reads onlyFreeList and adds to
        // sessionExclusions.
        sessionPending = false
        sessionExclusions = 0
        onlyFreeList = false
        hasAddedItems = false
        listCount = 0
        sessionInProgress = false
        sessionInProgressItems = ArrayList()
        sections = LinkedHashMap()

        progressBarLoading?.visibility = View.VISIBLE

        availableWords.clear()
        availableWordsWithSections.clear()

        // Recomputed on every load, with the same test as in onCreate.
        isSession =
            drawingList.defaultText.isEmpty() || drawingList.level == 5

        showSessionSettings = isSession

        // Add a default section selection entry for this list when it has none yet
        if (ApplicationController.instance().settings().sessionSections && drawingList.level == 4) {
            val drawingListOldId: Int = drawingList.tertiary
            // The stored selection is a run of "id#value@" entries. A leading "|" or "@" is added
            // before the search so an entry at the very start of the string can still match. For
            // tertiary 17 with no entry yet, "17#2@" is appended and the settings are saved right
            // away.
            if (!("|" + ApplicationController.instance().settings().sessionSectionsSelection).contains("|$drawingListOldId#") &&
                !("@" + ApplicationController.instance().settings().sessionSectionsSelection).contains("@$drawingListOldId#")) {
                ApplicationController.instance().settings()
                    .setSessionSectionsSelection(
                        ApplicationController.instance().settings().sessionSectionsSelection + drawingListOldId.toString() + "#" + "2" + "@"
                    )
                ApplicationController.instance().settings().saveSettings()
            }
        }

        coroutineScopeLists?.cancel("cancelled")
        val scope = CoroutineScope(Dispatchers.Main)
        coroutineScopeLists = scope
        scope.launch {
            loadItems(this@SessionActivity)
        }
    }

    /**
     * Back works only from the welcome screen; during a run or on the results the press is
     * ignored.
     */
    override fun onBackPressed() {
        if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
            refreshLists()
            finish()
        }
    }

    /**
     * Passes the new configuration to a writing fragment, and runs setSize again on phones.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val bf: Fragment? = fragment
        if (bf is WritingFragment) {
            bf.setActionBarVisibility(newConfig)
        }
        if (!Utils.isTablet()) {
            setSize()
        }
    }

    /**
     * Sets up the window and reads the list from the intent, then binds every view and listener.
     * It also chooses the session or list texts and requests the microphone permission.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        StudyListsFragment.session = true

        // Locks the screen to portrait and sets the status and navigation bar colours; the
        // navigation colour depends on API 26.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.statusBarColor = Utils.getColor(this, R.color.blueBackgroundIntro)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.navigationBarColor = Utils.getColor(this, R.color.colorPracticeOrange)
        } else {
            window.navigationBarColor = Utils.getColor(this, R.color.darkBlue)
        }

        // A missing or wrongly typed extra gives an empty Verb, which means session mode.
        drawingList = intent.getSerializableExtra("drawingList") as? Verb ?: Verb()

        learn = intent?.getSerializableExtra("learn") as? Boolean ?: true

        setContentView(R.layout.session_activity)
        currentView = findViewById(R.id.coordinator_layout)

        chronometer = findViewById(R.id.chronometer_session)
        chronometer?.setOnChronometerTickListener(ChronometerTickListener(this, 3))

        drawerLayout = findViewById(R.id.drawerLayoutSession)
        settings = findViewById(R.id.settings_option_menu)
        settings?.setDrawerLayout(drawerLayout)
        settings?.setFor(0)

        setSupportActionBar(findViewById(R.id.toolbar_session))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setTitle("")
        title = ""
        toolbar = findViewById(R.id.toolbar_session)
        toolbar?.title = ""
        toolbar?.setNavigationIcon(R.drawable.ic_menu_white_24dp)
        toolbar?.setNavigationOnClickListener(SessionClickListener(this, 2))


        // Gaps are shown only on tablets whose root view is more than 2048 px tall. For example, a
        // height of 2100 gives 1050 > 1024 and shows them, while 2048 gives exactly 1024 and does
        // not. A null view counts as 0.
        // Posted so the height is read after the first layout pass.
        currentView?.post {
        if (Utils.isTablet() && (currentView?.height ?: 0) / 2 > 1024) {
            currentView?.findViewById<View>(R.id.tabletGap1)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.tabletGap2)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.tabletGap3)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.tabletGap4)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.tabletGap5)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.tabletGap6)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.tabletGap7)?.visibility = View.VISIBLE
            currentView?.findViewById<View>(R.id.tabletGap8)?.visibility = View.VISIBLE
        }
        }

        //**WELCOME**//
        layoutWelcome = findViewById(R.id.session_layout_welcome)
        scrollViewWelcome = findViewById(R.id.welcome_scroll_view)
        if (Utils.isTablet()) {
            scrollViewWelcome?.setPadding(
                    Utils.dpToPx(this, 50f).toInt(),
                    0,
                    Utils.dpToPx(this, 50f).toInt(),
                    0
            )
        }
        textViewTitle = findViewById(R.id.session_welcome_text_title)
        textViewTitle2 = findViewById(R.id.session_welcome_text_title2)
        textViewTitle3 = findViewById(R.id.session_welcome_text_title3)
        textViewTitle4 = findViewById(R.id.session_welcome_text_title4)
        textViewDescription = findViewById(R.id.session_welcome_text_description)
        cardViewItems = findViewById(R.id.cardViewItems)
        d0_2.setElevation(cardViewItems!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        layoutItemsNew = findViewById(R.id.session_welcome_layout_items_new)
        textViewItemsNew = findViewById(R.id.session_welcome_text_items_new)
        layoutItemsLearning = findViewById(R.id.session_welcome_layout_items_learning)
        textViewItemsLearning = findViewById(R.id.session_welcome_text_items_learning)
        layoutItemsReviewing = findViewById(R.id.session_welcome_layout_items_reviewing)
        textViewItemsReviewing = findViewById(R.id.session_welcome_text_items_reviewing)
        textViewItemsTotal = findViewById(R.id.session_welcome_text_items_total)
        textViewItemsTotal2 = findViewById(R.id.session_welcome_text_items_total2)
        buttonStart = findViewById(R.id.session_welcome_button_start)
        buttonStart?.setOnClickListener(SessionClickListener(this, 11))
        progressBarLoading = findViewById(R.id.session_welcome_progress_bar_loading)
        progressBarLoading?.visibility = View.VISIBLE
        frameAdviceWelcome = findViewById(R.id.session_welcome_frame_advice_welcome)
        frameListExclusions = findViewById(R.id.session_welcome_frame_list_exclusions)
        switchListExclusions = findViewById(R.id.session_welcome_switch_list_exclusions)

        // Each switch gets its stored value before its listener is attached, so these initial
        // checks trigger no handler.
        switchListExclusions?.apply {
            isChecked =
                    ApplicationController.controller.preferences.listExclusionsEnabled
        }
        switchListExclusions?.setOnCheckedChangeListener(
                SessionCheckedListener(
                        this,
                        14
                )
        )
        frameListExclusionsForced = findViewById(R.id.session_welcome_frame_list_exclusions_forced)
        switchListExclusionsForced =
                findViewById(R.id.session_welcome_switch_list_exclusions_forced)

        switchListExclusionsForced?.apply {
            isChecked =
                    ApplicationController.controller.preferences.listExclusionsForcedEnabled
        }
        switchListExclusionsForced?.setOnCheckedChangeListener(
                SessionCheckedListener(
                        this,
                        15
                )
        )
        frameForceScore = findViewById(R.id.session_welcome_frame_force_score)
        switchForceScore = findViewById(R.id.session_welcome_switch_force_score)
        switchForceScore?.apply {
            // The force-score switch reads a different preference in session mode, using the same
            // test as isSession below.
            isChecked = if (drawingList.defaultText.isEmpty() || drawingList.level == 5) {
                ApplicationController.controller.preferences.forceScoreWhenNew
            } else {
                ApplicationController.controller.preferences.forceScoreWhenOther
            }
        }
        switchForceScore?.setOnCheckedChangeListener(SessionCheckedListener(this, 16))
        frameListAdded = findViewById(R.id.session_welcome_frame_list_added)
        switchListAdded = findViewById(R.id.session_welcome_switch_list_added)
        switchListAdded?.apply {
            isChecked = ApplicationController.controller.preferences.isAddedList
        }
        switchListAdded?.setOnCheckedChangeListener(SessionCheckedListener(this, 17))

        switchNoProgress = findViewById(R.id.session_welcome_switch_no_progress)
        switchNoProgress?.apply {
            isChecked = ApplicationController.controller.preferences.isNoProgress
        }
        switchNoProgress?.setOnCheckedChangeListener(SessionCheckedListener(this, 18))
        frameListSort = findViewById(R.id.session_welcome_frame_list_sort_by)
        frameListSortOrder = findViewById(R.id.session_welcome_frame_list_sort_order)
        toggleListSortType = findViewById(R.id.segmentedListSortType)
        buttonListSortType1 = findViewById(R.id.buttonListSortType1)
        buttonListSortType2 = findViewById(R.id.buttonListSortType2)
        buttonListSortType3 = findViewById(R.id.buttonListSortType3)
        // Sort type 0 checks the first button, 1 the second and any other value the third.
        when (ApplicationController.controller.preferences.sortType) {
            0 -> buttonListSortType1?.isChecked = true
            1 -> buttonListSortType2?.isChecked = true
            else -> buttonListSortType3?.isChecked = true
        }
        toggleListSortOrderLevel = findViewById(R.id.segmentedListSortOrderLevel)
        buttonListSortOrderLevel1 = findViewById(R.id.buttonListSortOrderLevel1)
        buttonListSortOrderLevel2 = findViewById(R.id.buttonListSortOrderLevel2)
        if (ApplicationController.controller.preferences.sortOrder == 0) {
            buttonListSortOrderLevel1?.isChecked = true
        } else {
            buttonListSortOrderLevel2?.isChecked = true
        }
        toggleListSortOrderDate = findViewById(R.id.segmentedListSortOrderDate)
        buttonListSortOrderDate1 = findViewById(R.id.buttonListSortOrderDate1)
        buttonListSortOrderDate2 = findViewById(R.id.buttonListSortOrderDate2)
        if (ApplicationController.controller.preferences.sortOrder == 0) {
            buttonListSortOrderDate1?.isChecked = true
        } else {
            buttonListSortOrderDate2?.isChecked = true
        }
        // Listeners are attached after the initial checks for the same reason.
        buttonListSortType1?.setOnCheckedChangeListener(SessionCheckedListener(this, 19))
        buttonListSortType2?.setOnCheckedChangeListener(SessionCheckedListener(this, 20))
        buttonListSortType3?.setOnCheckedChangeListener(SessionCheckedListener(this, 21))
        buttonListSortOrderLevel1?.setOnCheckedChangeListener(SessionCheckedListener(this, 22))
        buttonListSortOrderLevel2?.setOnCheckedChangeListener(SessionCheckedListener(this, 0))
        buttonListSortOrderDate1?.setOnCheckedChangeListener(SessionCheckedListener(this, 1))
        buttonListSortOrderDate2?.setOnCheckedChangeListener(SessionCheckedListener(this, 2))
        // Same visibility rule as in onRadioButtonSortTypeChecked.
        if (ApplicationController.controller.preferences.sortType == 0) {
            frameListSortOrder?.visibility = View.GONE
        } else {
            frameListSortOrder?.visibility = View.VISIBLE
            if (ApplicationController.controller.preferences.sortType == 1) {
                toggleListSortOrderLevel?.visibility = View.GONE
                toggleListSortOrderDate?.visibility = View.VISIBLE
            } else {
                toggleListSortOrderLevel?.visibility = View.VISIBLE
                toggleListSortOrderDate?.visibility = View.GONE
            }
        }
        frameResetSettings = findViewById(R.id.session_welcome_frame_reset_settings)
        textViewResetSettings = findViewById(R.id.session_welcome_text_reset_settings)
        // The reset and cancel labels are underlined along their whole text.
        val spannableStringResetSettings =
                SpannableString(Utils.getString(this, R.string.action_clear_answers))
        spannableStringResetSettings.setSpan(UnderlineSpan(), 0, spannableStringResetSettings.length, 0)
        textViewResetSettings?.text = spannableStringResetSettings
        frameResetSettings?.setOnClickListener(SessionClickListener(this, 0))
        frameCancelSession = findViewById(R.id.session_welcome_frame_cancel_session)
        textViewCancelSession = findViewById(R.id.session_welcome_text_cancel_session)
        val spannableStringCancelSession = SpannableString(Utils.getString(this, R.string.cancel))
        spannableStringCancelSession.setSpan(UnderlineSpan(), 0, spannableStringCancelSession.length, 0)
        textViewCancelSession?.text = spannableStringCancelSession
        frameCancelSession?.setOnClickListener(SessionClickListener(this, 1))
        frameTotalExclusion = findViewById(R.id.session_welcome_frame_total_exclusions)
        textViewTotalExclusions =
                findViewById(R.id.session_welcome_text_total_exclusions)
        frameTotalExclusionResults = findViewById(R.id.session_results_frame_total_exclusion)
        textViewTotalExclusionsResults =
                findViewById(R.id.session_results_text_total_exclusions)
        switchWriting = findViewById(R.id.switchWriting)
        switchTranslation = findViewById(R.id.switchTranslation)
        switchReading = findViewById(R.id.switchReading)
        switchWriting?.isChecked = ApplicationController.controller.preferences.isWriting
        switchTranslation?.isChecked = ApplicationController.controller.preferences.isTranslation
        switchReading?.isChecked = ApplicationController.controller.preferences.isReading
        switchWriting?.setOnCheckedChangeListener(SessionCheckedListener(this, 3))
        switchTranslation?.setOnCheckedChangeListener(SessionCheckedListener(this, 4))
        switchReading?.setOnCheckedChangeListener(SessionCheckedListener(this, 5))
        layoutListen = findViewById(R.id.session_layout_listen)
        layoutListen?.setOnClickListener(SessionClickListener(this, 3))
        imageListen = findViewById(R.id.session_image_listen)
        textViewListen = findViewById(R.id.session_text_listen)
        textViewListen?.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        layoutSpeak = findViewById(R.id.session_layout_speak)
        layoutSpeak?.setOnClickListener(SessionClickListener(this, 4))
        imageSpeak = findViewById(R.id.session_image_speak)
        textViewSpeak = findViewById(R.id.session_text_speak)
        textViewSpeak?.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }

        switchNotifications = findViewById(R.id.session_welcome_switch_notifications)
        switchNotifications?.apply {
            isChecked = ApplicationController.controller.preferences.isNotifications
        }
        switchNotifications?.setOnCheckedChangeListener(SessionCheckedListener(this, 6))

        //**SESSION**//
        layoutSession = findViewById(R.id.session_layout_session)
        textViewModuleTitle = findViewById(R.id.session_text_module_title)
        textViewModuleTitle?.text = resources.getString(R.string.title_activity_session_test)
        imageState = findViewById(R.id.session_image_state)
        progressLevel = findViewById(R.id.session_progress_level)
        hostFragment = findViewById(R.id.hostFragment)
        textViewScore = findViewById(R.id.session_text_score)
        layoutToolbar = findViewById(R.id.session_layout_toolbar)
        d0_2.setElevation(layoutToolbar!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        frameProgress = findViewById(R.id.session_frame_progress)
        textViewProgress = findViewById(R.id.session_text_progress)
        progressBar = findViewById(R.id.session_progress_bar)
        buttonEasy = findViewById(R.id.buttonEasy)
        buttonEasy?.setOnClickListener(SessionClickListener(this, 5))
        buttonHard = findViewById(R.id.buttonHard)
        buttonHard?.setOnClickListener(SessionClickListener(this, 6))
        buttonNext = findViewById(R.id.buttonNext)
        buttonNext?.setOnClickListener(SessionClickListener(this, 7))

        //**RESULTS**//
        layoutResults = findViewById(R.id.session_layout_results)
        scrollViewResults = findViewById(R.id.results_scroll_view)
        if (Utils.isTablet()) {
            scrollViewResults?.setPadding(
                    Utils.dpToPx(this, 50f).toInt(),
                    0,
                    Utils.dpToPx(this, 50f).toInt(),
                    0
            )
        }
        imageResults = findViewById(R.id.session_results_image)
        textViewResultsMessage = findViewById(R.id.session_results_text_message)
        cardViewResults = findViewById(R.id.cardViewResults)
        d0_2.setElevation(cardViewResults!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        textViewResultsTime = findViewById(R.id.session_results_text_time)
        textViewResultsRight = findViewById(R.id.session_results_text_right)
        textViewResultsWrong = findViewById(R.id.session_results_text_wrong)
        textViewResultsAccuracy = findViewById(R.id.session_results_text_accuracy)
        textViewResultsTotal = findViewById(R.id.session_results_text_total)
        textViewResultsTotal2 = findViewById(R.id.session_results_text_total2)
        frameAdviceResults = findViewById(R.id.session_results_frame_advice_results)
        buttonResultsContinue = findViewById(R.id.session_results_button_continue)
        buttonResultsContinue?.setOnClickListener(SessionClickListener(this, 8))
        buttonResultsStart = findViewById(R.id.session_results_button_start)
        buttonResultsStart?.setOnClickListener(SessionClickListener(this, 9))
        buttonResultsClose = findViewById(R.id.session_results_button_close)
        buttonResultsClose?.setOnClickListener(SessionClickListener(this, 10))
        progressBarResults = findViewById(R.id.session_results_progress_bar_loading)
        progressBarResults?.visibility = View.GONE
        cardPronunciationToggles = findViewById(R.id.cardPronunciationToggles)
        switchPronunciationListen = findViewById(R.id.session_welcome_switch_pronunciation_listen)
        switchPronunciationListen?.apply {
            isChecked =
                    ApplicationController.controller.preferences.isPronunciationListen
        }
        switchPronunciationSpeak = findViewById(R.id.session_welcome_switch_pronunciation_speak)
        switchPronunciationSpeak?.apply {
            isChecked =
                    ApplicationController.controller.preferences.isPronunciationSpeak
        }
        switchPronunciationTranscription =
                findViewById(R.id.session_welcome_switch_pronunciation_transcription)
        switchPronunciationTranscription?.apply {
            isChecked =
                    ApplicationController.controller.preferences.isPronunciationTranscription
        }
        switchPronunciationListen?.setOnCheckedChangeListener(SessionCheckedListener(this, 7))
        switchPronunciationSpeak?.setOnCheckedChangeListener(SessionCheckedListener(this, 8))
        switchPronunciationTranscription?.setOnCheckedChangeListener(
                SessionCheckedListener(
                        this,
                        9
                )
        )
        layoutScoreItems = findViewById(R.id.session_layout_score_items)
        layoutItemsErrors = findViewById(R.id.session_layout_items_errors)
        textViewItemsErrors = findViewById(R.id.session_text_items_errors)
        layoutCustomSession = findViewById(R.id.session_layout_custom_session)
        layoutCustomSessionInformation =
                findViewById(R.id.session_layout_custom_session_information)
        switchCustomSession = findViewById(R.id.session_switch_custom_session)
        switchCustomSession?.isChecked =
                if (isSession) ApplicationController.controller.preferences.customSessionActive
                else ApplicationController.controller.preferences.customSessionInactive
        switchCustomSession?.setOnCheckedChangeListener(SessionCheckedListener(this, 10))
        layoutCustomSessionOptions = findViewById(R.id.session_layout_custom_session_options)
        switchDisableProgress = findViewById(R.id.session_switch_disable_progress)
        textViewDisableProgress = findViewById(R.id.session_text_disable_progress)
        textViewDisableProgress?.visibility = if (ApplicationController.controller.preferences.disableProgress) View.VISIBLE else View.GONE
        switchDisableProgress?.apply {
            isChecked = ApplicationController.controller.preferences.disableProgress
        }
        switchDisableProgress?.setOnCheckedChangeListener(SessionCheckedListener(this, 11))
        textViewDisableProgress?.setOnClickListener { onDisableProgressClicked(it) }
        buttonCustomSession = findViewById(R.id.session_button_custom_session)
        imageViewCustomSessionButton = findViewById(R.id.session_image_custom_session_button)
        textViewCustomSessionButton = findViewById(R.id.session_text_custom_session_button)
        textViewCustomSessionButton?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        buttonCustomSession?.setOnClickListener(SessionClickListener(this, 12))
        textviewAddedTodayValue = findViewById(R.id.session_text_added_today_value)
        layoutOptionGroup = findViewById(R.id.session_layout_option_group)
        imageviewOptionGroup = findViewById(R.id.session_image_option_group)
        frameOptionGroup = findViewById(R.id.session_frame_option_group)
        if (ApplicationController.controller.preferences.isOptionGroupVisible) {
            frameOptionGroup?.visibility = View.VISIBLE
        } else {
            frameOptionGroup?.visibility = View.GONE
        }
        imageviewOptionGroup?.rotation = if (frameOptionGroup?.visibility == View.VISIBLE) 90f else 0f
        layoutOptionGroup?.setOnClickListener(SessionClickListener(this, 13))
        separatorCustomSession = findViewById(R.id.separatorCustomSession)
        layoutFrameListOrder = findViewById(R.id.session_welcome_frame_list_order)
        switchListOrder = findViewById(R.id.session_welcome_switch_list_order)
        frameItemOrder = findViewById(R.id.session_welcome_frame_item_order)
        switchItemOrder = findViewById(R.id.session_welcome_switch_item_order)
        switchListOrder?.apply {
            isChecked = ApplicationController.controller.preferences.listOrderEnabled
        }
        if (ApplicationController.controller.preferences.listOrderEnabled) {
            frameItemOrder?.visibility = View.VISIBLE
        } else {
            frameItemOrder?.visibility = View.GONE
        }
        cardViewSortType = findViewById(R.id.cardViewSortType)
        switchListOrder?.setOnCheckedChangeListener(SessionCheckedListener(this, 12))
        switchItemOrder?.setOnCheckedChangeListener(SessionCheckedListener(this, 13))
        layoutCurrentSection = findViewById(R.id.session_layout_current_section)
        textViewCurrentSectionCount = findViewById(R.id.session_text_current_section_count)
        textViewCurrentSection = findViewById(R.id.session_text_current_section)
        layoutNextSection = findViewById(R.id.session_layout_next_section)
        textViewNextSection = findViewById(R.id.session_text_next_section)
        buttonNextSection = findViewById(R.id.session_button_next_section)
        buttonNextSection?.setOnClickListener(SessionClickListener(this, 14))
        textViewNextButton = findViewById(R.id.session_text_next_button)
        cardViewSections = findViewById(R.id.cardViewSections)
        layoutSections = findViewById(R.id.session_layout_sections)
        imageViewSections = findViewById(R.id.session_image_sections)
        imageViewSections?.setOnClickListener(SessionClickListener(this, 15))
        layoutSessionPending = findViewById(R.id.session_layout_session_pending)
        textViewSessionPending = findViewById(R.id.session_text_session_pending)
        textViewCancelSessionPending = findViewById(R.id.session_text_cancel_session_pending)
        // The pending-cancel label takes the pending text's paint flags plus the underline.
        textViewCancelSessionPending?.apply {
            paintFlags = textViewSessionPending!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        layoutSessionPending?.setOnClickListener(SessionClickListener(this, 16))
        textViewExclusions = findViewById(R.id.session_text_exclusions)
        layoutSectionsWarning = findViewById(R.id.session_layout_sections_warning)
        layoutSpinnerFlashcards = findViewById(R.id.cardViewSpinner)
        d0_2.setElevation(layoutSpinnerFlashcards!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        spinnerFlashcards = findViewById(R.id.spinnerFlashcards)
        // Called after spinnerFlashcards is bound, so the label can be written.
        setButtonFlashcards(this)
        imageViewSpinnerFlashcards = findViewById(R.id.session_image_spinner)
        imageViewSpinnerFlashcards?.visibility = View.VISIBLE
        layoutSpinnerFlashcards?.setOnClickListener(SessionClickListener(this, 17))
        d0_2.setElevation(findViewById<MaterialCardView>(R.id.cardViewItems), if (Utils.isLargeScreen(this)) 14f else 7f)

        cardViewCustomSession = findViewById(R.id.cardViewCustomSession)
        d0_2.setElevation(cardViewCustomSession!!, if (Utils.isLargeScreen(this)) 14f else 7f)

        d0_2.setElevation(cardViewSections!!, if (Utils.isLargeScreen(this)) 14f else 7f)

        d0_2.setElevation(findViewById<MaterialCardView>(R.id.cardViewWhatPracticed), if (Utils.isLargeScreen(this)) 14f else 7f)

        d0_2.setElevation(findViewById<MaterialCardView>(R.id.cardViewWhatToPractice), if (Utils.isLargeScreen(this)) 14f else 7f)

        d0_2.setElevation(findViewById<MaterialCardView>(R.id.cardViewResults), if (Utils.isLargeScreen(this)) 14f else 7f)

        d0_2.setElevation(findViewById<MaterialCardView>(R.id.session_welcome_frame_advice_welcome), if (Utils.isLargeScreen(this)) 14f else 7f)

        d0_2.setElevation(findViewById<MaterialCardView>(R.id.session_results_frame_advice_results), if (Utils.isLargeScreen(this)) 14f else 7f)


        // Listen and speak start enabled for each new activity.
        listenDisabled = false
        speakDisabled = false
        updatePronunciationSwitches()
        // A plain practice session is one with no list text or with level 5.
        // Otherwise the screen presents a specific list. The force-score switch above uses the
        // same test to pick its preference.
        isSession =
                (drawingList.defaultText.isEmpty() || drawingList.level == 5)
        // Session texts show placeholders where list texts would show the list name.
        if (isSession) {
            textViewDescription?.visibility = View.GONE
            textViewTitle?.text = "-"
            buttonStart?.icon = AppCompatResources.getDrawable(this, R.drawable.ic_play_24dp)
            textViewTitle2?.text = Utils.getString(this, R.string.practice_and_test_today)
            textViewTitle2?.visibility = View.VISIBLE
            textViewTitle3?.text = Utils.getString(this, R.string.what_you_can_do)
            textViewTitle3?.visibility = View.VISIBLE
            if (drawingList.defaultText.isEmpty()) {
                textViewTitle4?.text = "-"
                textViewTitle4?.visibility = View.VISIBLE
            }
        } else {
            textViewTitle2?.text = Utils.getString(this, R.string.practice_on)
            textViewTitle2?.visibility = View.VISIBLE
            textViewTitle3?.text = Utils.getString(
                    this,
                    R.string.press_start_and_a_learn_session_will_begin
            ).replace(" - ", "\n")
            textViewTitle3?.visibility = View.VISIBLE
            // For level 10 the kana text is loaded into the description, yet the description
            // stays hidden like in every other case.
            when (drawingList.level) {
                10 -> {
                    textViewTitle?.text = drawingList.defaultText
                    textViewDescription?.text = drawingList.kanaDisplay
                    textViewDescription?.visibility = View.GONE
                }
                else -> {
                    textViewTitle?.text = drawingList.defaultText
                    textViewDescription?.visibility = View.GONE
                }
            }
            buttonStart?.icon = AppCompatResources.getDrawable(this, R.drawable.ic_play_24dp)
        }

        // Without the microphone permission a request is made, and speech stays disabled until
        // onRequestPermissionsResult; with the permission, speech is enabled at once.
        if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.RECORD_AUDIO),
                    PERMISSIONS_REQUEST_RECORD_AUDIO
            )
        } else {
            speechDisabled = false
        }

        // Queued on the root view, so it runs after onCreate returns.
        currentView?.post(SessionActivityRunnable(this, 6))
    }

    // Menu start
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clears the menu before inflating, so repeated calls do not duplicate items.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_session, menu)

        // Utils coloring texts
        val n = menu?.size() ?: 0
        // Each item's text is tinted white.
        for (i in 0 until n)
            Utils.setMenuItemColor(Utils.getColor(this, R.color.White), menu!!.getItem(i))

        menuItemDetails = menu?.findItem(R.id.item_details)

        // Proper visibility if welcome screen is visible
        if (layoutWelcome?.visibility == View.VISIBLE) {
            menuItemDetails?.isVisible = false
        }

        menuItemAddItem = menu?.findItem(R.id.item_addSessionItem)

        // Only be visible at learning mode
        if (layoutWelcome?.visibility == View.VISIBLE ||
            currentSessionItem.module != StudyModule.Learning
        ) {
            menuItemAddItem?.isVisible = false
        }

        menuItemAudio = menu?.findItem(R.id.item_audio)
        menuItemAudio?.isVisible = false

        // Proper visibility
        setMenuItemsVisibility()

        menu?.let { MenuHelper.prepare(it) }

        // Call superclass
        return super.onCreateOptionsMenu(menu)
    }

    // Menu on item selected
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every selection is reported as handled, including items not listed here.
        when {
            item.itemId == R.id.item_details -> {
                Utils.trackEvent(
                    "session", "details",
                    currentSessionItem.drawingStudy.kanji
                )

                showItemDetails()
            }
            item.itemId == R.id.item_addSessionItem -> {
                Utils.trackEvent(
                    "session", "add", ""
                )

                addItem()
            }
            item.itemId == R.id.item_audio -> {
                Utils.trackEvent(
                    "session", "audio",
                    currentSessionItem.drawingStudy.kanji
                )

                playAudio()
            }
            item.itemId == R.id.item_settings -> {
                Utils.trackEvent(
                    "session", "settings", ""
                )

                // Settings open in the drawer from the right edge.
                drawerLayout?.openDrawer(Gravity.RIGHT)
            }
        }

        return true
    }

    /**
     * Leaving a running session ends it with the results and saved history, unless the details
     * screen was opened.
     */
    override fun onPause() {
        super.onPause()

        if (sessionStarted && !detailsShown)
            showResults()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // Empty results, as when the request is interrupted, keep speech disabled.
            PERMISSIONS_REQUEST_RECORD_AUDIO ->
                speechDisabled = grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED
            // Reminder
            22 -> {
                // Reminders are scheduled only if the post permission was granted.
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    setNotifications()
                }
            }
        }
    }

    /**
     * Releases any player before the activity stops.
     */
    override fun onStop() {
        mediaPlayer?.release()
        mediaPlayer = null

        super.onStop()
    }

    /**
     * Plays the answer audio and then runs completed, or runs completed at once when audio does
     * not apply. Example: a Translation entry with translationAudio off calls completed directly.
     */
    fun playButtonAudio(completed: () -> Unit) {
        // Audio is only played for modules whose audio setting is on
        if (!(currentSessionItem.module == StudyModule.Writing &&
                    ApplicationController.instance.preferences.writingAudio) &&
            !(currentSessionItem.module == StudyModule.Translation &&
                    ApplicationController.instance.preferences.translationAudio) &&
            !(currentSessionItem.module == StudyModule.Reading &&
                    ApplicationController.instance.preferences.readingAudio)
        ) {
            completed()

            return
        }

        // With listening turned off, the callback runs without audio.
        if (!listenDisabled)
            Utils.playAudioFile(transcriptionAudio, completed, 2)
        else
            completed()
    }

    /**
     * Resumes the clock from the time saved by stopChronometer, and only while the welcome panel
     * is gone. Example: stopped at 45 s, it restarts at 00:00:45.
     */
    fun startChronometer() {
        if (layoutWelcome?.visibility == View.GONE) {
            chronometer?.base = SystemClock.elapsedRealtime() - timeWhenStopped

            chronometer?.start()
        }
    }

    /**
     * Saves the elapsed milliseconds for startChronometer.
     */
    fun stopChronometer() {
        timeWhenStopped = SystemClock.elapsedRealtime() - chronometer!!.base

        chronometer?.stop()
    }

    /**
     * Shows the pronunciation card only while reading study is on, and syncs its switches from
     * preferences. It then redraws the listen and speak toggles and shows each one only while its
     * preference and speech are enabled.
     */
    fun updatePronunciationSwitches() {
        if (switchReading?.isChecked == true) {
            cardPronunciationToggles?.visibility = View.VISIBLE

            // Setting the stored values may fire the listeners; the pronunciation handlers ignore
            // a value equal to the stored one.
            switchPronunciationListen?.isChecked = ApplicationController.instance.preferences.pronunciationListen
            switchPronunciationSpeak?.isChecked = ApplicationController.instance.preferences.pronunciationSpeak
            switchPronunciationTranscription?.isChecked =
                ApplicationController.instance.preferences.pronunciationTranscription
        } else
            cardPronunciationToggles?.visibility = View.GONE

        // Listen
        if (!listenDisabled) {
            imageListen?.setImageResource(R.drawable.ic_action_microphone)

            textViewListen?.text = Utils.getString(this, R.string.session_listen_enabled)

            // App Gray Common
            imageListen?.setColorFilter(Utils.getColor(this, R.color.Gray))
            textViewListen?.setTextColor(Utils.getColor(this, R.color.Gray))
        } else {
            imageListen?.setImageResource(R.drawable.ic_action_microphone_mute)

            textViewListen?.text = Utils.getString(this, R.string.session_listen_disabled)

            imageListen?.setColorFilter(Utils.getColor(this, R.color.App))
            textViewListen?.setTextColor(Utils.getColor(this, R.color.App))
        }

        // Visibility
        if (ApplicationController.instance.preferences.pronunciationListen &&
            ApplicationController.instance.preferences.speechEnabled
        )
            layoutListen?.visibility = View.VISIBLE
        else
            layoutListen?.visibility = View.GONE

        // Speak
        if (!speakDisabled) {
            imageSpeak?.setImageResource(R.drawable.ic_action_volume_up)

            textViewSpeak?.text = Utils.getString(this, R.string.session_speak_enabled)

            // App Gray Common
            imageSpeak?.setColorFilter(Utils.getColor(this, R.color.Gray))
            textViewSpeak?.setTextColor(Utils.getColor(this, R.color.Gray))
        } else {
            imageSpeak?.setImageResource(R.drawable.ic_action_volume_mute)

            textViewSpeak?.text = Utils.getString(this, R.string.session_speak_disabled)

            imageSpeak?.setColorFilter(Utils.getColor(this, R.color.App))
            textViewSpeak?.setTextColor(Utils.getColor(this, R.color.App))
        }

        // Visibility
        if (ApplicationController.instance.preferences.pronunciationSpeak &&
            ApplicationController.instance.preferences.speechEnabled
        )
            layoutSpeak?.visibility = View.VISIBLE
        else
            layoutSpeak?.visibility = View.GONE
    }

    /**
     * Disables the option controls while the list is built, then runs the build task on a fresh
     * main scope, cancelling the previous build.
     */
    fun buildItemsList(completed: (() -> Unit)? = null, error: Boolean = false) {
        switchWriting?.isEnabled = false
        switchTranslation?.isEnabled = false
        switchReading?.isEnabled = false
        switchListExclusions?.isEnabled = false
        switchListExclusionsForced?.isEnabled = false
        switchListAdded?.isEnabled = false
        toggleListSortType?.isEnabled = false
        toggleListSortOrderLevel?.isEnabled = false
        toggleListSortOrderDate?.isEnabled = false
        frameResetSettings?.isEnabled = false
        frameCancelSession?.isEnabled = false

        coroutineScope?.cancel("cancelled")
        val scope = CoroutineScope(Dispatchers.Main)
        coroutineScope = scope
        scope.launch {
            buildItemsListTask(error, completed, this@SessionActivity)
        }
    }

    private fun exclusionSwitchChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.let {
            ApplicationController.instance.preferences.listExclusions = isChecked
            ApplicationController.saveSettings()
        }
    }

    private fun exclusionForcedSwitchChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.let {
            ApplicationController.instance.preferences.listExclusionsForced = isChecked
            ApplicationController.saveSettings()
        }
    }

    /**
     * Multi-choice dialog over the three flashcard options. Changes stay in a local array until OK
     * stores them and updates the summary; cancel drops them.
     */
    fun onSpinnerFlashcardsClicked(v: View) {
        val preferences = ApplicationController.instance.preferences
        val labels = arrayOf(
            Utils.getString(this, R.string.Writing),
            Utils.getString(this, R.string.Translation),
            Utils.getString(this, R.string.Pronunciation)
        )
        val checked = booleanArrayOf(preferences.flashcardsOptionA, preferences.flashcardsOptionB, preferences.flashcardsOptionC)
        AlertDialog.Builder(this)
            .setMultiChoiceItems(labels, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                preferences.flashcardsOptionA = checked[0]
                preferences.flashcardsOptionB = checked[1]
                preferences.flashcardsOptionC = checked[2]
                setButtonFlashcards(this)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Schedules one reminder after the delay, carrying the time label and the remaining count.
     * Unique work with REPLACE means a new request with the same tag replaces a pending one.
     */
    private fun createNotification(delay: Long, unit: TimeUnit, time: String, tag: String) {
        val data = Data.Builder()
            .putString("time", time)
            .putInt("remainingCount", remainingCount)
            .build()
        val request = OneTimeWorkRequest.Builder(OneTimeScheduleWorker::class.java)
            .setInitialDelay(delay, unit)
            .setInputData(data)
            .addTag(tag)
            .build()
        WorkManager.getInstance(this).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Cancels both reminder tags used by setNotifications.
     */
    private fun cancelNotifications() {
        val workManager = WorkManager.getInstance(this)
        workManager.cancelAllWorkByTag("WORK_TAG2")
        workManager.cancelAllWorkByTag("WORK_TAG3")
    }

    // Notifications
    class OneTimeScheduleWorker(val context: Context, workerParams: WorkerParameters) :

        Worker(context, workerParams) {

        /**
         * Builds and posts the reminder. The title puts the time label into the $ placeholder. The
         * text gives the remaining count, in singular form for 1, or a welcome message for 0.
         */
        override fun doWork(): Result {
            try {
                // Time
                val time = inputData.getString("time") ?: ""

                val remainingCount = inputData.getInt("remainingCount", 0)

                // Title
                val contentTitle = Utils.getString(context, R.string.notification_remainingMessage) +
                        " " + Utils.getString(context, R.string.notification_timeMessage).replace("$", time)

                // Description
                val contentText = if (remainingCount > 0) {
                    (if (remainingCount > 1)
                        Utils.getString(context, R.string.notification_items)
                            .replace("$", remainingCount.toString())
                    else
                        Utils.getString(context, R.string.notification_item)
                            .replace("$", remainingCount.toString()))
                } else {
                    Utils.getString(context, R.string.notification_welcomeMessage)
                }

                // Builder
                val notificationBuilder =
                    NotificationCompat.Builder(context, "CHANNEL_JAPANESE_GURU")
                        .apply {
                            setLargeIcon(
                                BitmapFactory.decodeResource(
                                    context.resources,
                                    R.drawable.large_icon_240
                                )
                            )
                            setSmallIcon(R.drawable.ic_stat_notification)
                            setContentTitle(
                                contentTitle
                            )
                            setContentText(
                                contentText
                            )
                            setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            setCategory("reminder")
                        }

                val notificationManager =
                    NotificationManagerCompat.from(context)

                // Without the post permission the work fails and nothing is shown.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return Result.failure()
                }
                // A random id means each reminder is posted on its own instead of replacing an
                // earlier one.
                notificationManager.notify(
                    Random.nextInt(),
                    notificationBuilder.build()
                )
            } catch (ignored: Exception) {
                // Any error marks the work as failed.
                return Result.failure()
            }

            return Result.success()
        }
    }
}

/**
 * Extension used for the level ring's colour; it only sets progressBarColor.
 */
private fun CircularProgressBar.setProgressBarColor(color: Int) {
    progressBarColor = color
}
