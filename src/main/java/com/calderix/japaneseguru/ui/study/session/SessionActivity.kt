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

class SessionActivity : CustomActivity() {
    var settings: SettingsSession? = null

    private var toolbar: Toolbar? = null
    private var layoutToolbar: FrameLayout? = null
    var currentView: FrameLayout? = null
    private var hostFragment: FragmentContainerView? = null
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
    private var sessionStarted = false
    private var sessionInProgress = false
    private var timeWhenStopped: Long = 0
    private var drawnRight: Long = 0
    private var drawnWrong: Long = 0
    private var translatedRight: Long = 0
    private var translatedWrong: Long = 0
    private var readingRight: Long = 0
    private var readingWrong: Long = 0
    private var learn = true

    var drawingList:Verb = Verb()

    var sessionItems: MutableList<StudySession> = mutableListOf()
    private var finishedSessionItems: MutableList<StudySession> = mutableListOf()

    var currentSessionItem: StudySession = StudySession()
    var listCount: Int = 0
    private var remainingCount: Int = 0
    var sessionPending = false
    var isSession = false
    var isNewSessionNotStarted = false

    private var handleEvent = true

    private var layoutCurrentSection: FlexboxLayout? = null

    private var pauseLocked = false
    private var savedTime: Long = 0

    private var spinnerFlashcards: TextView? = null
    private var imageViewSpinnerFlashcards: ImageView? = null

    private var textViewSessionPending: TextView? = null
    private var textViewCancelSession: TextView? = null
    private var textViewCancelSessionPending: TextView? = null

    var scoreCancelled = false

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

    private var sessionInProgressItems: MutableList<StudySession> = mutableListOf()
    private var sections: MutableMap<String, Boolean> = mutableMapOf()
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

    var forceIncludeMasteredItems = false

    private var PERMISSIONS_REQUEST_RECORD_AUDIO = 1

    var onlyFreeList = false

    private var settingsUpdated = false
    private var showStudyPlanView = false

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: SessionActivity? = null

        private var model: Model? = null

        var showSessionSettings = false
        private var detailsShown = false

        var listenDisabled = false
        var speakDisabled = false

        private var speechDisabled = true
        private var transcriptionAudio: String = ""

        var availableWords: MutableList<WordEntry> = mutableListOf()
        var availableWordsWithSections: MutableList<WordEntry> = mutableListOf()
    }

    var items: MutableList<WordEntry> = mutableListOf()

    private var lastClickTime: Long = 0

    var hasAddedItems = false

    private fun addItem() {
        val words = Utils.filterWords(availableWords).words

        // Candidates are words not yet marked with test data and not already in items. Since the
        // picked word is marked below, the same word cannot be picked again by a later call.
        val currentSessionList = words.filter { !it.hasTestData && !items.contains<WordEntry>(it) }.toMutableList()
        if (!currentSessionList.isEmpty()) {
            // Shuffling first makes the taken element a random pick among the candidates.
            Collections.shuffle(currentSessionList)

            val sessionList: MutableList<StudySession> = mutableListOf()

            val item = currentSessionList.first()

            // These flags are set on the shared entry before the database write, so they apply in
            // memory even if the write fails.
            item.hasTestData = true
            item.timeA = System.currentTimeMillis()
            item.hasCommon = true
            item.hasRare = true
            item.hasUncommon = true

            val studyId = item.kanji
            val writableDatabase = AppContainer.current().database().writableDatabase
            try {
                // The row is keyed by the word's kanji as STUDY_ID. If the update throws, the
                // error is only logged and the word is still added to the session in memory.
                writableDatabase.execSQL(
                    " UPDATE DRAWING_STUDY SET  IS_CURRENT_DRAWING = 1,  IS_CURRENT_TRANSLATED = 1,  IS_CURRENT_READING = 1,  ADDED = 1,  ADDED_DATE = ?  WHERE  STUDY_ID = ? ",
                    arrayOf<Any>(System.currentTimeMillis(), studyId)
                )
            } catch (e: Exception) {
                Utils.logError(e, "addCurrentDrawingStudy(${System.currentTimeMillis()} $studyId)", " UPDATE DRAWING_STUDY SET  IS_CURRENT_DRAWING = 1,  IS_CURRENT_TRANSLATED = 1,  IS_CURRENT_READING = 1,  ADDED = 1,  ADDED_DATE = ?  WHERE  STUDY_ID = ? ")
            }

            // All entries for one word reference the same WordEntry instance. The module order is
            // fixed: Learning, then Writing, Translation and Reading, as each is enabled in the
            // settings.
            sessionList.add(StudySession(StudyModule.Learning, item))

            // Starts at 1 for the Learning entry, which is always added. Each enabled module adds
            // one more. For example, with writing and reading on and translation off, three
            // entries are queued and the bar's max grows by 3.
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

            // When there is no progress bar, the new entries are queued but no max is raised.
            progressBar?.let { progressBar -> progressBar.max = progressBar.max + progress}

            setItemsProgress()

            // Only reached when a word was actually added.
            Utils.showNotification(Utils.localizedString(this, R.string.learning), R.drawable.ic_brush_greyish_24px, Utils.localizedString(this, R.string.item_added), this, 16)
        }

        // Runs even when nothing was added, so the menu item is hidden once no candidate is left.
        // Because the chosen item is taken from this same words list and has just had hasTestData
        // set, it no longer counts here. Adding the last free word hides the entry straight away.
        menuItemAddItem?.let { menuItem ->
            menuItem.setVisible(words.any { !it.hasTestData && !items.contains<WordEntry>(it) })
        }
    }

    private var addedTodayCount = 0

    private var drawerLayout: DrawerLayout? = null

    private fun addedSwitchChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null button leaves the setting unchanged and nothing is saved.
        buttonView?.let {
            // The new value is written to the shared settings and then persisted at once.
            AppContainer.current().settings().includeAdded = isChecked
            LogHelper.ConjugationTextHelper.saveSettings()
        }
    }

    /**
     * The work is posted to currentView, so it runs on the UI thread after pending layout. When
     * currentView is null, nothing is shown at all.
     */
    fun animateScore(hasError: Boolean, score: Boolean, force: Boolean = false) {
        this.currentView?.run {
            post {
                val context = this@SessionActivity

                val color: Int
                // Default shown when no later branch replaces it.
                var value = "\uD83D\uDC4D" // 👍
                if (score) {
                    color = Utils.color(context, if (hasError) R.color.score_error else R.color.score_positive)
                    // Outside a session with thumbs enabled, the result is a thumb: down for an
                    // error, up otherwise.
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
                        // An error always wins over "+1", so a scored answer with an error shows
                        // "-1".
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
                // The level indicator is hidden while the score is on screen; the listener below
                // restores it.
                progressLevel?.isVisible = false

                // The true argument makes all child animations share the set's interpolator.
                val animationSet = AnimationSet(true)
                // Below API 26 the score only fades in and out, without moving.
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
                // Fades in over the first 200 ms.
                animationSet.addAnimation(AlphaAnimation(0F, 1F).apply {
                    duration = 200
                })
                // Fades out from 800 ms to 1000 ms, ending together with the 1000 ms slide.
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
}
