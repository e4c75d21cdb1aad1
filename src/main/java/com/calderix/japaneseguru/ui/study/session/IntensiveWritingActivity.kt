/*
 * Runs a writing-practice session over the words of one list, moving between three screens: a
 * welcome screen with options and counts, a session screen that hosts one WritingFragment per
 * item, and a results screen. loadItems resets the state and starts LoadItemsCoroutine, while
 * buildItemsList rebuilds sessionItems through loadItemsList and refills the welcome screen
 * through fillWelcomeScreen. startSession starts the chronometer and calls loadItem, which shows
 * the head of sessionItems. The fragment's callbacks reach setScore, which counts the answer,
 * saves progress and pops to the next item. When sessionItems runs out, or the activity pauses
 * mid-session, showResults stops the clock and shows the totals, and the companion lets Java
 * listeners and other classes reach the live instance.
 */
package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.Chronometer
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.ItemDetailsActivity
import com.calderix.japaneseguru.ui.study.ItemDetailsPopupActivity
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.views.SettingsSession
import app.database.StudyModule
import app.database.StudySession
import app.database.Verb
import app.database.WordEntry
import menus.MenuHelper as MenuStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.random.Random

/**
 * The screens are switched by toggling the visibility of layoutWelcome, layoutSession and
 * layoutResults, and several handlers check which one is visible to decide what to do.
 */
class IntensiveWritingActivity : CustomActivity() {

    private var buttonHelp: MaterialButton? = null
    private var buttonNext: MaterialButton? = null
    var buttonStart: MaterialButton? = null
    private var buttonResultsStart: MaterialButton? = null
    private var buttonResultsContinue: MaterialButton? = null
    private var buttonResultsClose: MaterialButton? = null
    private var cardViewCount: MaterialCardView? = null
    private var cardViewResults: CardView? = null
    private var cardViewSections: MaterialCardView? = null
    private var chronometer: Chronometer? = null
    /**
     * Root view used for post calls, so work runs after layout on the UI thread, and for finding
     * the confetti and spacing views.
     */
    var currentView: FrameLayout? = null
    private var drawerLayout: DrawerLayout? = null
    private var frameProgress: FrameLayout? = null
    private var hostFragment: FragmentContainerView? = null
    private var imageResults: ImageView? = null
    private var imageState: ImageView? = null
    private var imageViewSections: ImageView? = null
    private var layoutGroup: LinearLayout? = null
    private var layoutItemsCount: LinearLayout? = null
    private var layoutResults: FrameLayout? = null
    private var layoutSections: LinearLayout? = null
    private var layoutSectionsWarning: LinearLayout? = null
    private var layoutSession: LinearLayout? = null
    private var layoutSessionPending: LinearLayout? = null
    private var layoutToolbar: FrameLayout? = null
    private var layoutWelcome: FrameLayout? = null
    /**
     * Session progress bar, filled by setItemsProgress through Utils.setProgress.
     */
    var progressBar: RoundCornerProgressBar? = null
    var progressBarLoading: ProgressBar? = null
    private var progressBarResults: ProgressBar? = null
    private var progressLevel: CircularProgressBar? = null
    /**
     * Settings drawer view; it is given the drawer layout in onCreate and refreshed after a study
     * switch changes.
     */
    var settings: SettingsSession? = null
    var switchTone: SwitchCompat? = null
    var switchWriting: SwitchCompat? = null
    private var textViewCancelSessionPending: TextView? = null
    private var textViewCardsCount: TextView? = null
    private var textViewCount: TextView? = null
    var textViewDescription: TextView? = null
    private var textViewExclusions: TextView? = null
    private var textViewModuleTitle: TextView? = null
    private var textViewProgress: TextView? = null
    private var textViewResultsAccuracy: TextView? = null
    private var textViewResultsMessage: TextView? = null
    private var textViewResultsRight: TextView? = null
    private var textViewResultsTime: TextView? = null
    private var textViewResultsTotal: TextView? = null
    private var textViewResultsTotal2: TextView? = null
    private var textViewResultsWrong: TextView? = null
    var textViewScore: TextView? = null
    private var textViewSessionPending: TextView? = null
    var textViewTitle: TextView? = null
    var textViewTitle2: TextView? = null
    private var textViewTitle3: TextView? = null
    private var textViewTitle4: TextView? = null
    private var toolbar: Toolbar? = null
    private var switchGroup: SwitchCompat? = null
    private var textViewCharacters: TextView? = null
    /**
     * Read from the "characters" extra. When true, no section switches are built, no section
     * grouping is done, and the flag is passed to every Utils progress call.
     */
    var characters: Boolean = false
    /**
     * Set in loadItemsList when the chosen words mix items with progress and items without;
     * loadItems resets it.
     */
    private var hasAddedItems: Boolean = false
    /**
     * When true, loadItemsList keeps availableWords in their order instead of shuffling them;
     * loadItems resets it to false.
     */
    private var onlyFreeList: Boolean = false
    private var sectionsCount = mutableMapOf<String, Int>()
    private var sessionExclusions: Int = 0
    private var settingsUpdated = false

    // region Session variables

    private var pauseLocked: Boolean = false

    /**
     * Right and wrong answers of Writing items, incremented in setScore, summed into the results,
     * then zeroed at the end of showResults.
     */
    private var drawnRight: Long = 0
    private var drawnWrong: Long = 0

    /**
     * Added to the drawn counts in showResults and zeroed with them.
     */
    private var pinyinRight: Long = 0
    private var pinyinWrong: Long = 0

    /**
     * Negative elapsed time of the stopped chronometer (base minus now); startSession adds it to
     * the current time to get the new base, so the clock resumes where it stopped. Example:
     * stopping after 90 s stores -90000, the new base lies 90 s in the past and the clock shows
     * 00:01:30. buildItemsList and loadItemsList reset it to 0 so a new list starts at zero.
     */
    private var timeWhenStopped: Long = 0
    /**
     * Elapsed milliseconds recorded by showResults when the clock stops.
     */
    private var savedTime: Long = 0
    /**
     * The list being studied, read from the "drawingList" extra in onCreate with an empty Verb as
     * fallback, and passed to the Utils progress and grouping calls.
     */
    var drawingList: Verb = Verb()
    private var listCount = 0
    private var menuItemAddItem: MenuItem? = null
    private var menuItemAudio: MenuItem? = null
    private var menuItemDetails: MenuItem? = null
    /**
     * Set by loadItem for Writing items; the help button and invalidateDrawingView forward to it.
     */
    private var writingFragment: WritingFragment? = null
    private var toneFragment: ToneFragment? = null
    private var learningFragment: LearningFragment? = null
    private var sessionPending: Boolean = false

    /**
     * Words chosen by loadItemsList, deduplicated by kanji, from which sessionItems is built.
     */
    private var items = mutableListOf<WordEntry>()
    /**
     * Pending items. The first element is the current one, and loadItem(true) drops it once it has
     * been scored.
     */
    var sessionItems = mutableListOf<StudySession>()
    /**
     * Items answered since the last results screen. setScore adds each once, they are saved with
     * the progress, and showResults clears them at its end. The toolbar's close button uses this
     * list to choose between reloading and showing results.
     */
    private var finishedSessionItems = mutableListOf<StudySession>()
    /**
     * Shared by every debounced handler, so a tap on any of those buttons blocks the others for
     * one second.
     */
    private var lastClickTime: Long = 0
    /**
     * Head of sessionItems as of the last loadItem; menu actions, audio, scoring and the level
     * display all read it.
     */
    var currentSessionItem: StudySession = StudySession()
    /**
     * True when loadItemsList found saved progress for drawingList and that progress still leaves
     * other items to study.
     */
    private var sessionInProgress: Boolean = false
    /**
     * Items restored from saved progress. They are removed from sessionItems and handed back to
     * Utils.saveProgress after each answer.
     */
    private var sessionInProgressItems = mutableListOf<StudySession>()
    /**
     * True from startSession until showResults; onPause ends the session only while it is set.
     */
    private var sessionStarted = false
    /**
     * Maps a section key to its checked state. It is filled by Utils.groupSessionItems and shown
     * as switches in fillWelcomeScreen, and keys may carry a digit prefix and a "#" before the
     * displayed name.
     */
    private var sections = mutableMapOf<String, Boolean>()
    private var scrollViewWelcome: ScrollView? = null
    private var scrollViewResults: ScrollView? = null
    /**
     * One scope per kind of work: this one builds the list, the next runs LoadItemsCoroutine and
     * the last delays startSession. Each is cancelled and replaced before reuse so only the latest
     * job continues, and onDestroy cancels all three.
     */
    private var coroutineScope: CoroutineScope? = null
    private var coroutineScopeLists: CoroutineScope? = null
    private var coroutineScopeCurrents: CoroutineScope? = null

    //endregion
    var scoreCancelled = false

    /**
     * Static entry points that Java listeners and other classes call with the activity; each
     * forwards to a private member or triggers the matching button's own listener.
     */
    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, but only if it still points to the activity
         * being destroyed.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: IntensiveWritingActivity? = null

        /**
         * Word pool read by loadItemsList; loadItems empties both lists at the start of each
         * reload.
         */
        var availableWords: MutableList<WordEntry> = mutableListOf()
        var availableWordsWithSections: MutableList<WordEntry> = mutableListOf()
        /**
         * Set when item details open, so onPause does not end the session while the details screen
         * covers this one.
         */
        var detailsShown = false

        /**
         * Forwards to sectionChecked, which stores the choice and reloads the list.
         */
        @JvmStatic
        fun onSectionChecked(activity: IntensiveWritingActivity, section: String, button: CompoundButton, isChecked: Boolean) {
            activity.sectionChecked(section, button, isChecked)
        }

        /**
         * Java listeners relay a change to the switch of the welcome screen it names; the
         * switch's own listener stores it.
         */
        @JvmStatic
        fun onWritingSwitchChecked(activity: IntensiveWritingActivity, button: CompoundButton, isChecked: Boolean) {
            activity.switchWriting?.isChecked = isChecked
        }

        @JvmStatic
        fun onToneSwitchChecked(activity: IntensiveWritingActivity, button: CompoundButton, isChecked: Boolean) {
            activity.switchTone?.isChecked = isChecked
        }

        @JvmStatic
        fun onGroupSwitchChecked(activity: IntensiveWritingActivity, button: CompoundButton, isChecked: Boolean) {
            activity.switchGroup?.isChecked = isChecked
        }

        // Java click listeners reach the buttons of the screen through their own handlers.
        @JvmStatic
        fun onHelpClick(activity: IntensiveWritingActivity, view: View) {
            // performClick runs the same debounced listener a real tap would.
            activity.buttonHelp?.performClick()
        }

        @JvmStatic
        fun onAudioClick(activity: IntensiveWritingActivity, view: View) {
            activity.playAudio()
        }

        @JvmStatic
        fun onContinueClick(activity: IntensiveWritingActivity, view: View) {
            activity.buttonResultsContinue?.performClick()
        }

        @JvmStatic
        fun onResultsStartClick(activity: IntensiveWritingActivity, view: View) {
            activity.buttonResultsStart?.performClick()
        }

        @JvmStatic
        fun onCloseResultsClick(activity: IntensiveWritingActivity, view: View) {
            activity.buttonResultsClose?.performClick()
        }

        @JvmStatic
        fun onSectionsInfoClick(activity: IntensiveWritingActivity, view: View) {
            activity.imageViewSections?.performClick()
        }

        @JvmStatic
        fun onCancelPendingClick(activity: IntensiveWritingActivity, view: View) {
            activity.layoutSessionPending?.performClick()
        }

        @JvmStatic
        fun onStartClick(activity: IntensiveWritingActivity, view: View) {
            activity.buttonStart?.performClick()
        }

        /** The close button of the toolbar: as its own listener does. */
        @JvmStatic
        fun onBackButtonClick(activity: IntensiveWritingActivity, view: View) {
            // Same rules as the toolbar listener in onCreate: finish from the welcome or results
            // screen, reload when nothing has been answered yet, and otherwise show the results.
            if (activity.layoutWelcome?.visibility == View.VISIBLE || activity.layoutResults?.visibility == View.VISIBLE) {
                activity.finish()
            } else if (activity.finishedSessionItems.isEmpty()) {
                activity.loadItems()
            } else {
                activity.showResults()
            }
        }

        @JvmStatic
        fun onChronometerTick(activity: IntensiveWritingActivity, chronometer: Chronometer) {
            activity.onChronometerTickHandler()
        }

        @JvmStatic
        fun setScoreOf(activity: IntensiveWritingActivity, hasError: Boolean) {
            // Counts an answer and moves on, as setScore does with its default arguments.
            activity.setScore(hasError)
        }

        @JvmStatic
        fun updateItemLevelOf(activity: IntensiveWritingActivity) {
            activity.setItemLevel()
        }

        @JvmStatic
        fun loadItemsOf(activity: IntensiveWritingActivity) {
            activity.loadItems()
        }

        @JvmStatic
        fun setButtonsVisibilityOf(activity: IntensiveWritingActivity, show: Boolean) {
            activity.setButtonsVisibility(show)
        }

        @JvmStatic
        fun showScoreFeedback(activity: IntensiveWritingActivity, hasError: Boolean) {
            // Plays only the emoji animation; nothing is counted or saved.
            activity.animateScore(hasError, true)
        }
    }

    /**
     * Shows a thumbs-down or thumbs-up in place of the level ring for about one second, then
     * restores the ring. Posting to currentView makes it run on the UI thread, so fragment
     * callbacks can call it.
     */
    fun animateScore(hasError: Boolean, score: Boolean, force: Boolean = false) {
        currentView?.post {
            val scoreColor = Utils.getColor(this, if (hasError) 2131100610 else 2131099947)
            val emoji = if (hasError) "👎" else "👍"
            textViewScore?.text = emoji
            textViewScore?.setTextColor(scoreColor)
            textViewScore?.visibility = View.VISIBLE
            progressLevel?.visibility = View.GONE
            val set = AnimationSet(true)
            // On O and above the emoji also slides over 1000 ms: a wrong answer moves down from
            // -30 to 30 pixels and a right one moves up from 30 to -30.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val animation = TranslateAnimation(0.0f, 0.0f,
                    if (emoji == "👎") -30.0f else 30.0f, if (emoji == "👎") 30.0f else -30.0f)
                animation.duration = 1000
                set.addAnimation(animation)
            }
            // Fades in over the first 200 ms and out from 800 ms to 1000 ms, so the emoji is gone
            // by the time the slide ends.
            var animation: Animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 200
            set.addAnimation(animation)
            animation = AlphaAnimation(1.0f, 0.0f)
            animation.startOffset = 800
            animation.duration = 200
            set.addAnimation(animation)
            set.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // Brings the level ring back, since the start of the animation hid it to make room
                // for the emoji.
                override fun onAnimationEnd(animation: Animation?) {
                    textViewScore?.visibility = View.GONE
                    progressLevel?.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            textViewScore?.startAnimation(set)
        }
    }

    /**
     * Rebuilds sessionItems and refreshes the welcome screen. The controls are disabled first so
     * no start or switch change can act on a half-built list. Cancelling the previous scope makes
     * an older loadItemsList stop at its next isActive check. completed runs after the welcome
     * screen is filled and the switches are enabled again.
     */
    fun buildItemsList(completed: (() -> Unit)? = null, error: Boolean = false) {
        // Zeroing the stored time makes the next startSession begin the clock at zero.
        timeWhenStopped = 0
        savedTime = 0
        progressBarLoading?.visibility = View.VISIBLE
        switchWriting?.isEnabled = false
        switchTone?.isEnabled = false
        buttonStart?.isEnabled = false
        buttonStart?.alpha = 0.5f
        coroutineScope?.cancel("cancelled")
        coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope?.launch {
            loadItemsList()
            fillWelcomeScreen()
            switchWriting?.isEnabled = true
            switchTone?.isEnabled = true
            completed?.invoke()
        }
    }

    /**
     * Rebuilds the section switches and counters from sections and sessionItems. The switches are
     * built only when characters is false.
     */
    @SuppressLint("SetTextI18n")
    fun fillWelcomeScreen() {
        sectionsCount.clear()
        cardViewSections?.visibility = View.VISIBLE
        layoutSectionsWarning?.visibility = View.GONE
        layoutSections?.removeAllViews()
        if (!characters) {
            val layoutInflater: LayoutInflater = LayoutInflater.from(this)
            sections.keys.sortedBy { it }.forEach {
                // Keys of the form "prefix#name" show only the part after the first "#", so
                // "3#abc" displays "abc"; a key without "#" is shown whole.
                val name = if (it.contains("#")) {
                    it.split("#")[1]
                } else {
                    it
                }
                val view: View = layoutInflater.inflate(2131558686, null, false)
                val switch: SwitchCompat = view.findViewById(2131363409)
                val premiumIndicator = view.findViewById<View>(2131363803)
                val premiumIndicatorText = view.findViewById<TextView>(2131363725)
                switch.text = name
                switch.isChecked = this.sections[it] == true
                // Each switch reports its full key, not its display name, so sectionChecked can
                // map it to a setting by its leading digit.
                switch.setOnCheckedChangeListener { compoundButton, isChecked ->
                    sectionChecked(it, compoundButton, isChecked)
                }

                // Rows whose key starts with "5#" also show their two indicator views.
                if (it.startsWith("5#")) {
                    premiumIndicator.visibility = View.VISIBLE
                    premiumIndicatorText.visibility = View.VISIBLE
                }
                layoutSections?.addView(view)
            }
            // The warning appears only when the single available section starts with "5#".
            if (sections.size == 1) {
                val section = sections.keys.firstOrNull()
                if (section?.startsWith("5#") == true) {
                    layoutSectionsWarning?.visibility = View.VISIBLE
                }
            }
        }
        // The card also hides when characters is true, since no switch is built then.
        if (layoutSections?.childCount == 0) cardViewSections?.visibility = View.GONE
        layoutSessionPending?.visibility = View.GONE
        // The card count leaves out Learning items, while textViewCount counts distinct readings
        // of all items. The extra count row shows only when the two differ, for example 12 items
        // over 8 readings.
        var itemsToLearn = sessionItems.filter { it.module != StudyModule.Learning }
        var countLearningMore = itemsToLearn.size
        textViewCardsCount?.text = countLearningMore.toString()
        var list = sessionItems.map { it.drawingStudy }
        list = list.distinctBy { it.reading }
        val countMore = list.size
        textViewCount?.text = "$countMore"

        if (countLearningMore != countMore) {
            layoutItemsCount?.visibility = View.VISIBLE
        } else {
            layoutItemsCount?.visibility = View.GONE
        }
        // When a saved session remains, its row shows a "(m/n)" fraction whose n is the number of
        // restored items plus the non-Learning items left.
        if (sessionInProgress) {
            layoutSessionPending?.visibility = View.VISIBLE
            itemsToLearn = sessionItems.filter { it.module != StudyModule.Learning }
            countLearningMore = itemsToLearn.size
            val m = sessionInProgressItems.size + countLearningMore - countLearningMore
            val n = sessionInProgressItems.size + countLearningMore

            textViewSessionPending?.text = "($m/$n)"

        }

        // enable start button
        textViewExclusions?.visibility = View.GONE
        buttonStart?.isEnabled = true
        buttonStart?.alpha = 1f
        // Fills the session progress bar and text from the same list, so they are ready when
        // startSession runs.
        setItemsProgress()
        progressBarLoading?.visibility = View.GONE
    }

    /**
     * Shows the head of sessionItems, first dropping the previous head when pop is true. With an
     * empty list it clears the saved progress and shows the results. Only Writing items get a
     * fragment; any other module leads to a recursive loadItem(true), so such items are skipped
     * one by one until a Writing item or the end of the list is reached.
     */
    fun loadItem(pop: Boolean = false) {

        // Each new item unlocks the onPause handling.
        pauseLocked = false

        setMenuItemsVisibility()
        //get next item from the list
        if (sessionItems.isNotEmpty() && pop) {
            sessionItems.removeAt(0)
        }

        if (sessionItems.isEmpty()) {
            // The list is finished, so the saved partial run is cleared before the results appear.
            drawingList?.let { Utils.resetProgress(it, characters) }
            showResults()
            return
        }
        scoreCancelled = false
        currentSessionItem = sessionItems.first()
        setItemsProgress()
        imageState?.visibility = View.GONE
        progressLevel?.visibility = View.VISIBLE
        var fragment: WritingFragment? = null
        var module = ""

            val parameters = Bundle()
            val item = currentSessionItem.drawingStudy
            parameters.putSerializable("source", item)

            // Callbacks handed to the fragment: readyStep enables Help and Next, preNextStep
            // disables them while an answer is handled, and nextStep scores through setScore,
            // which pops this item.
            val handleNextStep = { hasError: Boolean -> setScore(hasError) }
            val handlePreNextStep = { _: Boolean -> setButtonsVisibility(false) }
            val handleReady = { setButtonsVisibility(true) }

            when (currentSessionItem.module) {

                StudyModule.Learning -> { }

                StudyModule.Writing -> {
                    fragment = WritingFragment()
                    parameters.putSerializable("module", StudyModule.Writing)
                    fragment.readyStep = handleReady
                    fragment.nextStep = handleNextStep
                    fragment.preNextStep = handlePreNextStep
                    writingFragment = fragment
                    fragment.intensiveWriting = true
                    module = Utils.getString(this@IntensiveWritingActivity, 2132018503)

                    // Help and Next start enabled, and the fragment's callbacks toggle them
                    // afterwards.
                    setButtonsVisibility(true)

                    setMenuItemsVisibility()
                }

                else -> { }
            }

            textViewModuleTitle?.text = module
            setItemLevel()

            if (fragment != null) {
                fragment.arguments = parameters
                val fragmentManager: FragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                // The new item slides in from the right while the old one slides out to the left.
                // The pop animations are 0 because this transaction is never added to the back
                // stack.
                fragmentTransaction.setCustomAnimations(com.calderix.japaneseguru.R.anim.slide_in_right, com.calderix.japaneseguru.R.anim.slide_out_left, 0, 0)
                fragmentTransaction.replace(2131362573, fragment, null)
                // Allowing state loss lets the swap go through even if it runs after the activity
                // state has been saved.
                fragmentTransaction.commitAllowingStateLoss()

            } else {
                loadItem(true)
            }
    }

    /**
     * Rebuilds items and sessionItems from availableWords and the saved progress. It runs inside
     * the buildItemsList coroutine and returns early once that scope is cancelled, leaving partial
     * lists for the newer call to overwrite. The steps run in this order: choose the words, wrap
     * them as Writing items, drop the restored items, group by section, shuffle if allowed, then
     * sort by module.
     */
    fun loadItemsList() {
        timeWhenStopped = 0
        items.clear()
        sessionItems.clear()
        finishedSessionItems.clear()
        var filteredSections: MutableList<WordEntry> = mutableListOf()
        // take all words, or only the selected ones in their order

        if (ApplicationController.instance.settings().useAllWords) {
            // Both branches work on a new list, so availableWords keeps its own order.
            filteredSections = availableWords.toMutableList()
            if (!onlyFreeList) {
                Collections.shuffle(filteredSections)
            }
        } else {
            // The study list's names pick words in the list's order. Names that match no word's
            // kanji are dropped, and a repeated name adds its word again until distinctBy below
            // removes the duplicate.
            val words = ApplicationController.instance.studyList().names
            filteredSections = words.mapNotNull { name ->
                availableWords.firstOrNull { it.kanji == name }
            }.toMutableList()
        }
        // True only when the chosen words mix items that have progress with items that have none.
        hasAddedItems = filteredSections.any { !it.hasProgress() } && filteredSections.any { it.hasProgress() }
        items.addAll(filteredSections)
        // distinctBy keeps the first word of each kanji, so the order chosen above survives.
        items = items.distinctBy { it.kanji }.toMutableList()
        items.forEach {
            if (coroutineScope?.isActive == false) {
                return
            }
            // Without the intensiveWriting setting no item is added and the list stays empty,
            // which the start button reports with a message.
            if (ApplicationController.instance.settings().intensiveWriting)
                sessionItems.add(StudySession(StudyModule.Writing, it))
        }
        if (coroutineScope?.isActive == false) {
            return
        }

        // get tests in progress
        val result = drawingList?.let {
            // Restored items from an earlier unfinished run of this list; the session counts as in
            // progress only when there are some.
            sessionInProgressItems =
                Utils.loadProgress(it, characters)
            sessionInProgressItems.isNotEmpty()
        } ?: false
        sessionInProgress = result

        // remove in-progress items from list
        if (sessionInProgress) {
            // Removal compares by reference (===), so only the very same WordEntry objects are
            // dropped. If nothing would remain, the saved run is discarded and the full list is
            // kept.
            val sessionItemsCopy = sessionItems.toMutableList()
            sessionInProgressItems.forEach { itemInProgress ->
                sessionItemsCopy.removeIf { it.drawingStudy === itemInProgress.drawingStudy }

            }
            if (sessionItemsCopy.isEmpty()) {
                sessionInProgress = false
                sessionInProgressItems.clear()
            } else {
                sessionItems = sessionItemsCopy.toMutableList()
            }
        }

        // group items by section if needed
        if (!characters) {
            // Grouping returns the regrouped items and the section map that the welcome switches
            // are built from. With characters, the map stays as loadItems left it.
            val grouped = Utils.groupSessionItems(this@IntensiveWritingActivity,
                drawingList, sessionItems
            )
            sessionItems = grouped.first.toMutableList()
            sections = grouped.second.toMutableMap()
        }

        //shuffle
        if (!ApplicationController.instance.settings().intensiveGrouped) {
            // Shuffling runs only when grouped order is off. The sort that follows is stable, so
            // items of the same module keep this shuffled or grouped order.
            Collections.shuffle(sessionItems)
        }

        // sort by module
        sessionItems.sortWith { o1, o2 -> o1.module.ordinal - o2.module.ordinal }

    }

    /**
     * Returns to the welcome screen with empty counts and a disabled start button, clears all
     * per-run state, then starts LoadItemsCoroutine in its own scope.
     */
    @SuppressLint("SetTextI18n")
    fun loadItems() {

        layoutResults?.visibility = View.GONE
        layoutWelcome?.visibility = View.VISIBLE
        layoutSession?.visibility = View.GONE
        textViewModuleTitle?.text = resources.getString(2132018391)
        menuItemAudio?.isVisible = false
        menuItemAddItem?.isVisible = false
        menuItemDetails?.isVisible = false

        chronometer?.visibility = View.GONE
        frameProgress?.visibility = View.GONE
        textViewProgress?.visibility = View.GONE
        imageState?.visibility = View.GONE
        progressLevel?.visibility = View.GONE
        textViewCount?.text = "0"

        buttonStart?.isEnabled = false
        buttonStart?.alpha = 0.8f

        sessionPending = false
        sessionExclusions = 0
        onlyFreeList = false
        hasAddedItems = false
        listCount = 0
        sessionInProgress = false
        sessionInProgressItems = mutableListOf()
        sections = mutableMapOf()
        progressBarLoading?.visibility = View.VISIBLE

        // Both word pools start empty on each reload, and loadItemsList reads availableWords only
        // after this point.
        availableWords.clear()
        availableWordsWithSections.clear()

        // select new section
        if (ApplicationController.instance.settings().sessionSectionsEnabled) {
            // For a list of level 4, its id is added to the saved section selection as "id#2@" if
            // it is not already there. Example: with selection "12#2@" and id 7, the text matches
            // neither "|7#" nor "@7#", so the selection becomes "12#2@7#2@".
            if ((drawingList?.level ?: 0) == 4) {
                val verb = drawingList
                val verbId = verb?.verbId ?: -1
                // The check needs a "|" or "@" before the id. Prefixing one lets an entry at the
                // very start of the selection match too.
                val selected = ("|" + ApplicationController.instance.settings().sessionSectionsSelection)
                    .contains("|$verbId#") ||
                        ("@" + ApplicationController.instance.settings().sessionSectionsSelection)
                            .contains("@$verbId#")
                if (!selected) {
                    val appSettings = ApplicationController.instance.settings()
                    appSettings.sessionSectionsSelection = appSettings.sessionSectionsSelection + verbId + "#2@"
                    ApplicationController.instance.settings().saveSettings()
                }
            }
        }
        // A load started by an earlier call is cancelled first and stops at its next cancellation
        // check, so rapid switch changes leave only the latest reload running.
        coroutineScopeLists?.cancel("cancelled")
        coroutineScopeLists = CoroutineScope(Dispatchers.Main)
        coroutineScopeLists?.launch {
            LoadItemsCoroutine(this@IntensiveWritingActivity, this@IntensiveWritingActivity).run()
        }
    }

    /**
     * Back leaves only from the welcome screen; during a session or on the results screen the
     * press does nothing here.
     */
    override fun onBackPressed() {
        if (layoutWelcome?.visibility == View.VISIBLE) {
            finish()
        }
    }

    /**
     * On a configuration change the current WritingFragment, if there is one, adjusts its action
     * bar, and setSize runs only on non-tablets.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        var fragment: Fragment? = null
        fragment = getFragment()
        when (fragment) {
            is WritingFragment -> {
                (fragment as WritingFragment?)?.setActionBarVisibility(configuration)
            }
       }
        if (!Utils.isTablet()) {
            setSize()
        }
    }

    /**
     * Wires up all three screens once, reads drawingList and characters from the intent, and
     * finally posts loadItems so the first reload runs after layout.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        instance = this@IntensiveWritingActivity
        StudyListsFragment.session = true

        // lock orientation
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // status bar color
        window.statusBarColor = Utils.getColor(this, 2131099822)
        // navigation bar color
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.navigationBarColor = Utils.getColor(this, 2131099816)
        } else {
            window.navigationBarColor = Utils.getColor(this, 2131100588)
        }
        // Missing or wrongly typed extras fall back to an empty Verb and false instead of failing.
        drawingList = (intent.getSerializableExtra("drawingList") as? Verb) ?: Verb()
        characters = intent?.getSerializableExtra("characters") as? Boolean ?: false
        setContentView(2131558434)
        currentView = findViewById(2131362904)
        chronometer = findViewById(2131362210)
        // The tick handler replaces the chronometer's default text with an hours:minutes:seconds
        // format.
        chronometer?.onChronometerTickListener = Chronometer.OnChronometerTickListener { onChronometerTickHandler() }
        drawerLayout = findViewById(2131362299)
        this.settings = findViewById(2131363256)
        settings?.drawerLayout = drawerLayout
        settings?.setFor(2)
        setSupportActionBar(findViewById(2131363761))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = ""
        title = ""
        toolbar = findViewById(2131363761)
        toolbar?.title = ""
        toolbar?.setNavigationIcon(2131231109)
        // Close button: finish from the welcome or results screen. During a session with nothing
        // answered it reloads the welcome screen; otherwise it shows the results for what was
        // answered.
        toolbar?.setNavigationOnClickListener {
            if (layoutWelcome?.visibility == View.VISIBLE || layoutResults?.visibility == View.VISIBLE) {
                finish()
                return@setNavigationOnClickListener
            } else if (finishedSessionItems.isEmpty()) {
                loadItems()
                return@setNavigationOnClickListener
            }
            showResults()
        }


        // show extra spacing views on tall tablets
        currentView?.post {
            // After layout, tablets whose height exceeds 2048 px (half the height above 1024) show
            // the spacing views whose ids fall in a fixed consecutive range.
            val height = currentView?.height ?: 0
            if (Utils.isTablet() && height / 2 > 1024) {
                for (id in 2131362321..2131362328) {
                    currentView?.findViewById<View>(id)?.visibility = View.VISIBLE
                }
            }
        }

        // welcome
        layoutWelcome = findViewById(2131362861)
        scrollViewWelcome = findViewById(2131363201)
        if (Utils.isTablet()) {
            scrollViewWelcome?.setPadding(Utils.dpToPx(this, 50.0f).toInt(), 0, Utils.dpToPx(this, 50.0f)
                    .toInt(), 0)

        }
        textViewTitle = findViewById(2131363690)
        textViewTitle2 = findViewById(2131363691)
        textViewTitle3 = findViewById(2131363692)
        textViewTitle4 = findViewById(2131363693)
        textViewDescription = findViewById(2131363538)

        buttonStart = findViewById(2131362031)
        buttonStart?.setOnClickListener {
            // Taps within one second of the last debounced tap are ignored, and an empty list
            // shows a message instead of starting. The button is enabled again at the end in
            // either case.
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                buttonStart?.isEnabled = false
                if (sessionItems.isNotEmpty()) {
                    preStartSession()
                } else {
                    Utils.showMessage(Utils.getString(this, 2132018504), 2131231478, drawingList.getDefaultText(), this)
                }
            }
            buttonStart?.isEnabled = true
        }
        progressBarLoading = findViewById(2131363071)
        progressBarLoading?.visibility = View.VISIBLE
        switchWriting = findViewById(2131363433)
        switchTone = findViewById(2131363425)
        switchWriting?.isChecked = ApplicationController.instance.settings().intensiveWriting
        switchTone?.isChecked = ApplicationController.instance.settings().intensiveTone
        // Switch changes take effect only on the welcome screen, where they store the setting
        // through studySwitchChecked and reload the list.
        switchWriting?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
                if (layoutWelcome?.visibility == View.VISIBLE) {
                    studySwitchChecked(compoundButton, isChecked)
                    loadItems()
                }
            }
        })
        switchTone?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
                if (layoutWelcome?.visibility == View.VISIBLE) {
                    studySwitchChecked(compoundButton, isChecked)
                    loadItems()
                }
                // The group row follows the stored tone setting after every change, even when the
                // welcome screen is hidden.
                if (ApplicationController.instance.settings().intensiveTone) {
                    layoutGroup?.visibility = View.VISIBLE
                } else {
                    layoutGroup?.visibility = View.GONE
                }
            }
        })



        // session
        layoutSession = findViewById(2131362826)
        textViewModuleTitle = findViewById(2131363607)
        textViewModuleTitle?.text = resources.getString(2132018391)
        imageState = findViewById(2131362598)
        progressLevel = findViewById(2131363086)
        hostFragment = findViewById(2131362573)
        textViewScore = findViewById(2131363671)
        layoutToolbar = findViewById(2131362848)
        // Large screens get double the elevation, 14 instead of 7.
        val dp = if (Utils.isLargeScreen(this)) 14f else 7f
        ViewCompat.setElevation(layoutToolbar!!, dp)

        // progress
        frameProgress = findViewById(2131362495)
        textViewProgress = findViewById(2131363650)
        progressBar = findViewById(2131363060)

        // buttons
        buttonHelp = findViewById(2131361983)
        buttonHelp?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()
            writingFragment?.showHelp()
        }
        buttonNext = findViewById(2131361989)
        buttonNext?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()
            // Next scores the item as right once its audio, if any, has finished playing.
            playButtonAudio { setScore(false) }
        }

        // results
        layoutResults = findViewById(2131362811)
        scrollViewResults = findViewById(2131363197)
        if (Utils.isTablet()) {
            scrollViewResults?.setPadding(Utils.dpToPx(this, 50.0f).toInt(), 0, Utils.dpToPx(this, 50.0f).toInt(), 0)
        }
        imageResults = findViewById(2131363035)
        textViewResultsMessage = findViewById(2131363664)
        cardViewResults = findViewById(2131362156)
        val dp2 = if (Utils.isLargeScreen(this)) 14f else 7f
        ViewCompat.setElevation(cardViewResults!!, dp2)
        textViewResultsTime = findViewById(2131363666)
        textViewResultsRight = findViewById(2131363665)
        textViewResultsWrong = findViewById(2131363669)
        textViewResultsAccuracy = findViewById(2131363663)
        textViewResultsTotal = findViewById(2131363667)
        textViewResultsTotal2 = findViewById(2131363668)
        buttonResultsContinue = findViewById(2131362015)
        // Continue resumes with the items left in sessionItems and keeps timeWhenStopped, so the
        // clock carries on from the time shown on the results screen.
        buttonResultsContinue?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                buttonResultsContinue?.isEnabled = false
                startSession()
            }
            buttonResultsContinue?.isEnabled = true
        }
        buttonResultsStart = findViewById(2131362016)
        // Start resets the per-run state through loadItems and reloads the whole list.
        buttonResultsStart?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                buttonResultsStart?.isEnabled = false
                loadItems()
            }
            buttonResultsStart?.isEnabled = true
        }
        buttonResultsClose = findViewById(2131362014)
        buttonResultsClose?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                buttonResultsClose?.isEnabled = false
                finish()
            }
            buttonResultsClose?.isEnabled = true
        }

        progressBarResults = findViewById(2131363074)
        progressBarResults?.visibility = View.GONE

        //sections
        cardViewSections = findViewById(2131362158)
        layoutSections = findViewById(2131362823)
        imageViewSections = findViewById(2131362624)
        // Opens a help message listing five topics, each a bold title with an indented
        // description, written as HTML markup for Utils.showMessage.
        imageViewSections?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                imageViewSections?.isEnabled = false
                val browse = Utils.getString(this, 2132017837)
                val browseDesc = Utils.getString(this, 2132018385)
                val test = Utils.getString(this, 2132017836)
                val testDesc = Utils.getString(this, 2132018386)

                val practice = Utils.getString(this, 2132017838)
                val practiceDesc = Utils.getString(this, 2132018387)

                val advanced = Utils.getString(this, 2132018794)
                val advancedDesc = Utils.getString(this, 2132018388)

                val jlpt = Utils.getString(this, 2132017835)
                val jlptDesc = Utils.getString(this, 2132018389)

                val message2 = "\u2022 <b>$browse</b><br>&nbsp;&nbsp;&nbsp;&nbsp;$browseDesc<br><br>\u2022 <b>" +
                        "$test</b><br>&nbsp;&nbsp;&nbsp;&nbsp;$testDesc<br><br>\u2022 <b>" +
                        "$practice</b><br>&nbsp;&nbsp;&nbsp;&nbsp;$practiceDesc<br><br>\u2022 <b>" +
                        "$advanced</b><br>&nbsp;&nbsp;&nbsp;&nbsp;$advancedDesc<br><br>\u2022 <b>" +
                        "$jlpt</b><br>&nbsp;&nbsp;&nbsp;&nbsp;$jlptDesc"
                Utils.showMessage(message2, 2131231294, Utils.getString(this, 2132017848), this)
            }
            imageViewSections?.isEnabled = true
        }

        layoutSessionPending = findViewById(2131362829)
        textViewSessionPending = findViewById(2131363674)
        textViewCancelSessionPending = findViewById(2131363504)
        // Underlines the cancel text, taking textViewSessionPending's flags as the base.
        textViewCancelSessionPending?.setPaintFlags(textViewSessionPending!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        // Tapping the pending-session row discards the saved run and reloads, so every item
        // becomes available again.
        layoutSessionPending?.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()
                textViewCancelSessionPending?.isEnabled = false
                drawingList?.let {
                    Utils.resetProgress(it, characters)
                    loadItems()
                }
            }
            textViewCancelSessionPending?.isEnabled = true
        }
        layoutSectionsWarning = findViewById(2131362824)
        cardViewCount = findViewById(2131362092)
        textViewCardsCount = findViewById(2131363505)

        layoutItemsCount = findViewById(2131362748)
        textViewCount = findViewById(2131363530)
        this.textViewCharacters = findViewById(2131363506)
        if (characters && textViewCharacters != null) {
            textViewCharacters?.visibility = View.VISIBLE
        }
        layoutSectionsWarning = findViewById(2131362824)
        layoutGroup = findViewById(2131362469)
        switchGroup = findViewById(2131363384)
        switchGroup?.isChecked = ApplicationController.instance.settings().intensiveGrouped
        // The grouping switch stores intensiveGrouped, which decides whether loadItemsList
        // shuffles the items, and reloads the list while on the welcome screen.
        switchGroup?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
                if (layoutWelcome?.visibility == View.VISIBLE) {
                    ApplicationController.instance.settings().intensiveGrouped = isChecked
                    ApplicationController.instance.settings().saveSettings()
                    loadItems()
                }
            }
        })
        if (ApplicationController.instance.settings().intensiveTone) {
            layoutGroup?.visibility = View.VISIBLE
        } else {
            layoutGroup?.visibility = View.GONE
        }

        val dp5 = if (Utils.isLargeScreen(this)) 14f else 7f
        ViewCompat.setElevation(cardViewCount!!, dp5)
        ViewCompat.setElevation(cardViewSections!!, dp5)
        val cardViewSettings = findViewById<MaterialCardView>(2131362133)
        val dp6 = if (Utils.isLargeScreen(this)) 14f else 7f
        ViewCompat.setElevation(cardViewSettings, dp6)
        cardViewSettings.visibility = View.GONE
        val dp7 = if (Utils.isLargeScreen(this)) 14f else 7f
        ViewCompat.setElevation(findViewById<MaterialCardView>(2131362156), dp7)

        textViewTitle2?.text = Utils.getString(this, 2132018391)
        textViewTitle2?.visibility = View.VISIBLE
        // Dashes in the description become line breaks; " - " is replaced first so its surrounding
        // spaces go with it.
        val description = Utils.getString(this, 2132018406)
            .replace(" - ", "\n").replace("- ", "\n").replace(" -", "\n")
        textViewTitle3?.text = description
        textViewTitle3?.visibility = View.VISIBLE
        // Level 10 lists also get their kana as description text, but the description stays hidden
        // at every level.
        if (drawingList.level == 10) {
            textViewTitle?.text = drawingList.getDefaultText()
            textViewDescription?.text = drawingList.getKanaDisplay()
            textViewDescription?.visibility = View.GONE
        } else {
            textViewTitle?.text = drawingList.getDefaultText()
            textViewDescription?.visibility = View.GONE
        }
        buttonStart?.setIcon(ContextCompat.getDrawable(this, 2131231438))
        // Posted so the first loadItems runs after the views have been laid out.
        currentView?.post {
            loadItems()
        }
    }

    /**
     * Runs each time the menu is rebuilt. The items are looked up again and stored in the fields
     * that the screen handlers toggle, and setMenuItemsVisibility runs last, so its rules override
     * the checks above.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()

        menuInflater.inflate(2131689489, menu)
        menu?.let {
            for (i in 0 until it.size()) {
                val item = menu.getItem(i)
                Utils.tintMenuItem(Utils.getColor(this, 2131100531), item)
            }
        }

        // menu items
        menuItemDetails = menu?.findItem(2131361863)
        if (layoutWelcome?.visibility == View.VISIBLE) {
            menuItemDetails?.isVisible = false
        }
        menuItemAddItem = menu?.findItem(2131361844)
        if (layoutWelcome?.visibility == View.VISIBLE || currentSessionItem.module != StudyModule.Learning ) {
            menuItemAddItem?.isVisible = false
        }
        menuItemAudio = menu?.findItem(2131361851)
        menuItemAudio?.isVisible = !(layoutWelcome?.visibility == View.VISIBLE)

        // menu items visibility
        setMenuItemsVisibility()
        menu?.let { MenuStyle.update(it) }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Cancelling all three scopes stops any pending list build or session start. instance is
     * cleared only when it still points here, so a newer activity that has already registered
     * keeps its reference.
     */
    override fun onDestroy() {
        coroutineScope?.cancel("cancelled")
        coroutineScopeLists?.cancel("cancelled")
        coroutineScopeCurrents?.cancel("cancelled")
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * Every item, known or not, reports the selection as handled.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            2131361863 -> {
                Utils.trackEvent("session", "details", currentSessionItem.drawingStudy.kanji)
                showItemDetails()
            }

            2131361851 -> {
                Utils.trackEvent("session", "audio", currentSessionItem.drawingStudy.kanji)
                playAudio()
            }

            2131361880 -> {
                Utils.trackEvent("session", "settings", "")
                drawerLayout?.openDrawer(Gravity.RIGHT)
            }
        }
        return true
    }

    /**
     * Leaving a running session ends it on the results screen, except while item details are open
     * or pauseLocked is set.
     */
    override fun onPause() {
        super.onPause()
        if (sessionStarted && !detailsShown && !pauseLocked)
            showResults()

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Asks whichever of the two fragments is set to redraw its drawing surface.
     */
    fun invalidateDrawingView() {
        writingFragment?.invalidateDrawingView()
        toneFragment?.invalidateDrawingView()
    }

    /**
     * Formats the time elapsed since the chronometer base as two-digit hours, minutes and seconds.
     * Example: 5025000 ms is 5025 s, giving 1 h, 83 % 60 = 23 min and 45 s, shown as 01:23:45.
     * From 100 hours on, the hours field grows past two digits.
     */
    private fun onChronometerTickHandler() {
        val elapsedMillis = SystemClock.elapsedRealtime() - chronometer!!.base
        val hours = (elapsedMillis / 1000) / 3600
        var hoursText = "$hours"
        if (hoursText.length == 1) {
            hoursText = "0" + hoursText
        }
        val minutes: Long = (elapsedMillis / 1000 / 60) % 60
        var minutesText = "$minutes"
        if (minutesText.length == 1) {
            minutesText = "0" + minutesText
        }
        val seconds = (elapsedMillis / 1000) % 60
        var secondsText = "$seconds"
        if (secondsText.length == 1) {
            secondsText = "0" + secondsText
        }
        val time = "$hoursText:$minutesText:$secondsText" //for e.g 00:01:34
        chronometer?.text = time
    }
    private fun playAudio() {
        Utils.playAudio(currentSessionItem.drawingStudy.kanji)
    }

    /**
     * Audio plays only for Writing items when writingAudio is on, and completed runs after it
     * ends; otherwise completed runs at once.
     */
    private fun playButtonAudio(completed: () -> Unit = {}) {
        if (currentSessionItem.module == StudyModule.Writing && ApplicationController.instance.settings().writingAudio) Utils.playAudio(currentSessionItem.drawingStudy.kanji, completed = completed) else completed()
    }

    /**
     * A launch on the main dispatcher runs startSession in a later main-thread turn, after the
     * loading bar has been shown. A second call cancels a start that has not run yet.
     */
    private fun preStartSession() {
        progressBarLoading?.visibility = View.VISIBLE
        coroutineScopeCurrents?.cancel("cancelled")
        coroutineScopeCurrents = CoroutineScope(Dispatchers.Main)
        coroutineScopeCurrents?.launch {
            progressBarLoading?.visibility = View.GONE
            startSession()
        }
    }
    /**
     * Posted to the UI thread so fragment callbacks can toggle Help and Next; disabled buttons are
     * drawn at half opacity.
     */
    fun setButtonsVisibility(show: Boolean) {
        currentView?.post {
            if (show) {
                buttonHelp?.isEnabled = true
                buttonHelp?.alpha = 1.0f
                buttonNext?.isEnabled = true
                buttonNext?.alpha = 1.0f
            } else {
                buttonHelp?.isEnabled = false
                buttonHelp?.alpha = 0.5f
                buttonNext?.isEnabled = false
                buttonNext?.alpha = 0.5f
            }
        }
    }

    /**
     * Picks the badge: an item with test data and a usable icon gets its own badge and color,
     * while others get a generic badge that depends on whether getTotalCount is above zero. The
     * ring shows getCountSum out of the maximum level for Learning items and countA out of 10 for
     * Writing items.
     */
    private fun setItemLevel() {
        currentView?.post {
            val item = currentSessionItem.drawingStudy
            imageState?.visibility = View.GONE
            if (item.hasTestData && item.getIconRes() != 0 && item.getIconRes() != 2131100641) {
                imageState?.setImageResource(item.getBadgeRes())
                imageState?.setColorFilter(Utils.getColor(this, item.getIconRes()))
            } else {
                if (item.getTotalCount() > 0) {
                    imageState?.setColorFilter(Utils.getColor(this, 2131099955))
                    imageState?.setImageResource(2131231449)
                } else {
                    imageState?.setImageResource(2131231290)
                    imageState?.setColorFilter(Utils.getColor(this, 2131099816))
                }
            }
            progressLevel?.visibility = View.VISIBLE
            val module = currentSessionItem.module
            if (module == StudyModule.Learning) {
                progressLevel?.progressBarColor = Utils.getColor(this, 2131099947)
                progressLevel?.progressMax = Utils.getMaxLevel().toFloat()
                Utils.setCircularProgress(progressLevel!!, item.getCountSum())
            } else if (module == StudyModule.Writing) {
                progressLevel?.progressMax = 10.0f
                Utils.setCircularProgress(progressLevel!!, item.countA)
                progressLevel?.progressBarColor = Utils.getColor(this, 2131100643)
            }
        }
    }

    /**
     * The bar count depends on two settings. Example with 3 reviewed and 2 new Learning items plus
     * 5 others: both settings off gives 5, only countReviewed off gives 7, only countNew off gives
     * 8, and both on gives 10. The text always counts only non-Learning items, 5 here.
     */
    private fun setItemsProgress() {
        var validSessionItems = sessionItems.size
        var progress = 0
        if (!ApplicationController.instance.settings().countReviewed && !ApplicationController.instance.settings().countNew) {
            validSessionItems = sessionItems.count { it.module != StudyModule.Learning }
        } else if (!ApplicationController.instance.settings().countReviewed) {
            validSessionItems = sessionItems.count { !(it.module == StudyModule.Learning && it.reviewed) }
        } else if (!ApplicationController.instance.settings().countNew) {
            validSessionItems = sessionItems.count { !(it.module == StudyModule.Learning && !it.reviewed) }
        }
        // progress bar
        Utils.setProgress(progressBar!!, validSessionItems)

        // progress text
        // exclude learning items
        progress = sessionItems.count { it.module != StudyModule.Learning }
        textViewProgress?.text = progress.toString()
    }

    /**
     * Add item is always hidden here, while audio and details are shown everywhere except the
     * welcome screen.
     */
    private fun setMenuItemsVisibility() {
        menuItemAddItem?.isVisible = false
        menuItemAudio?.isVisible = !(layoutWelcome?.visibility == View.VISIBLE)
        menuItemDetails?.isVisible = !(layoutWelcome?.visibility == View.VISIBLE)
    }
    /**
     * Records the answer to the current item and moves on. The item joins finishedSessionItems
     * only once, even if it is scored twice, and only Writing items change the right and wrong
     * counts. Progress is saved after every answer, which is what loadItemsList later restores.
     * With next set to false, the item stays at the head of sessionItems.
     */
    fun setScore(
        hasError: Boolean,
        score: Boolean = true,
        next: Boolean = true,
        force: Boolean = false
    ) {
        if (!finishedSessionItems.contains(currentSessionItem))
            finishedSessionItems.add(currentSessionItem)

        when (currentSessionItem.module) {

            StudyModule.Learning -> {
            }

            StudyModule.Writing -> {
                if (!hasError) {
                    drawnRight++
                } else {
                    drawnWrong++
                }
            }

            else -> {
            }
        }

        //animate
        animateScore(hasError, false)

        // save progress and go to next item
        drawingList?.let {
            Utils.saveProgress(it, characters, finishedSessionItems, sessionInProgressItems)
        }
        setItemLevel()
        if (next)
            loadItem(true)  // removes first element
    }

    /**
     * Opens the details as a full activity on phones and as a popup on tablets; detailsShown keeps
     * onPause from ending the session in the meantime.
     */
    private fun showItemDetails() {
        detailsShown = true
        var intent: Intent? = null
        scoreCancelled = false
        intent = if (!Utils.isTablet()) {
            Intent(this@IntensiveWritingActivity, ItemDetailsActivity::class.java)
        } else {
            Intent(this@IntensiveWritingActivity, ItemDetailsPopupActivity::class.java)
        }
        intent.putExtra("source", currentSessionItem.drawingStudy)
        intent.putExtra("session", true)
        startActivity(intent)
    }

    /**
     * Ends the session and fills the results screen. The chronometer is stopped with its offset
     * kept so Continue can resume the clock. The counters and the finished list are cleared at the
     * end, so each results screen covers only the answers given since the previous one.
     */
    private fun showResults() {


        if (sessionItems.isEmpty()) {
            // Confetti runs only when every item is done, and any failure of the animation is
            // ignored so the results still appear.
            try {
                // run party animation
                val party = Party(emitter = Emitter(800L, TimeUnit.MILLISECONDS).perSecond(80))

                val konfettiView = currentView?.findViewById<KonfettiView>(2131362666)
                konfettiView?.start(party)
            } catch (e: Exception) {

            }
        }
        sessionStarted = false
        // Measured before the clock stops, from the base set in startSession.
        val elapsedMillis = SystemClock.elapsedRealtime() - chronometer!!.base
        // Stored as base minus now, the negative of elapsedMillis, which startSession adds back.
        timeWhenStopped = chronometer!!.base - SystemClock.elapsedRealtime()
        chronometer?.stop()
        savedTime = elapsedMillis
        textViewModuleTitle?.text = Utils.getString(this, 2132018453)

        val messagesPositive = arrayOf(Utils.getString(this, 2132018456), Utils.getString(this, 2132018457))
        val messagesNeutral = arrayOf(Utils.getString(this, 2132018458), Utils.getString(this, 2132018459))
        val messagesNegative = arrayOf(Utils.getString(this, 2132018454), Utils.getString(this, 2132018455))

        val random = Random(System.currentTimeMillis())
        val score1 = drawnRight + pinyinRight
        val score2 = drawnWrong + pinyinWrong

        // More right than wrong answers gives a positive message and fewer gives a negative one. A
        // tie with at least one right answer is neutral, and no answers at all counts as negative.
        // Each group has two texts, one picked at random.
        when {
            score1 > score2 -> {
                textViewResultsMessage?.text = messagesPositive[random.nextInt(messagesPositive.size)]
                imageResults?.setImageResource(2131231276)
            }

            score1 < score2 -> {
                textViewResultsMessage?.text = messagesNegative[random.nextInt(messagesNegative.size)]
                imageResults?.setImageResource(2131231279)
            }

            score1 > 0 -> {
                textViewResultsMessage?.text = messagesNeutral[random.nextInt(messagesNeutral.size)]
                imageResults?.setImageResource(2131231277)
            }

            else -> {
                textViewResultsMessage?.text = messagesNegative[random.nextInt(messagesNegative.size)]
                imageResults?.setImageResource(2131231279)
            }
        }

        // module results
        val total = score1 + score2

        // With no answers total is 0, and 0.0 / 0 is NaN, which toInt turns into 0, so the
        // accuracy shows 0%; min caps the value at 100. Example: 7 right out of 9 gives 77%.
        val totalPercent = min(100,(score1 * 1.0 / total * 100).toInt())
        textViewResultsTime?.text = chronometer?.text
        textViewResultsRight?.text = score1.toString()
        textViewResultsWrong?.text = score2.toString()
        textViewResultsAccuracy?.text = totalPercent.toString() + "%"
        textViewResultsTotal?.text = "$total "


        // count items
        val result2 = finishedSessionItems.map { it.drawingStudy }
        // Items that share a reading count once, so two words read alike add 1 to the count.
        val itemsCount = result2.distinctBy { it.reading }.size
        textViewResultsTotal2?.text = "" + itemsCount + " " + Utils.getString(this, 2132018398)

        // ui
        buttonResultsStart?.visibility = View.VISIBLE
        buttonResultsStart?.setIcon(ContextCompat.getDrawable(this@IntensiveWritingActivity, 2131231438))
        buttonResultsStart?.text = Utils.getString(this, 2132018452)

        // Continue appears only while some items are still unanswered.
        if (sessionItems.isNotEmpty()) {
            buttonResultsContinue?.visibility = View.VISIBLE
            buttonResultsContinue?.setIcon(ContextCompat.getDrawable(this@IntensiveWritingActivity, 2131230960))
            buttonResultsContinue?.text =  Utils.getString(this, 2132018361)
        }
            else {
            buttonResultsContinue?.visibility = View.GONE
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutResults?.clearAnimation()
            val animation = AnimationUtils.loadAnimation(this, com.calderix.japaneseguru.R.anim.fade_in)
            animation.duration = 500
            layoutResults?.startAnimation(animation)
        }
        // Zeroed so the next results screen counts only later answers.
        drawnRight = 0
        drawnWrong = 0
        pinyinRight = 0
        pinyinWrong = 0

        finishedSessionItems.clear()
    }

    /**
     * Starts or resumes the clock, shows the session screen and loads the head of sessionItems
     * without popping it. The screen being left is the results screen when it is visible,
     * otherwise the welcome screen. On O and above it fades out and becomes GONE when the
     * animation ends; below O it is hidden at once.
     */
    fun startSession() {
        sessionStarted = true
        val currentTime = SystemClock.elapsedRealtime()
        // timeWhenStopped is 0 for a new list and the negative elapsed time after results, so the
        // clock either starts at zero or resumes.
        chronometer?.base = currentTime + timeWhenStopped
        chronometer?.start()
        chronometer?.visibility = View.VISIBLE
        layoutSession?.visibility = View.VISIBLE
        layoutWelcome?.visibility = View.GONE
        frameProgress?.visibility = View.VISIBLE
        textViewProgress?.visibility = View.VISIBLE
        val layoutToHide = if (layoutResults?.visibility == View.VISIBLE) layoutResults else layoutWelcome
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutToHide?.clearAnimation()
            val animation = AnimationUtils.loadAnimation(this, com.calderix.japaneseguru.R.anim.fade_out)
            animation.duration = 500
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    layoutToHide?.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            // loadItem runs before the fade starts, so the first fragment is being added while the
            // old screen fades out.
            loadItem()
            layoutToHide?.startAnimation(animation)
        } else {
            layoutToHide?.visibility = View.GONE
            loadItem()
        }
        Utils.trackEvent("session", "subscription", Utils.getSubscriptionType())
    }

    /**
     * Stores a change to the Writing or Tone switch. If both are now off, the toggled switch is
     * set back on and nothing is stored on this pass; on the welcome screen that change fires its
     * listener again with true, which stores it through this method. The group row then follows
     * the stored tone setting, and the settings drawer is refreshed.
     */
    private fun studySwitchChecked(compoundButton: CompoundButton?, isChecked: Boolean) {
        if (compoundButton == null) return
        // at least one study switch must stay checked
        if (!(switchWriting!!.isChecked || switchTone!!.isChecked)) {
            compoundButton.isChecked = true
            return
        }
        when (compoundButton.id) {
            2131363425 -> {
                ApplicationController.instance.settings().intensiveTone = isChecked
            }

            2131363433 -> {
                ApplicationController.instance.settings().intensiveWriting = isChecked
            }

        }
        ApplicationController.instance.settings().saveSettings()
        if (ApplicationController.instance.settings().intensiveTone) {
            layoutGroup?.visibility = View.VISIBLE
        } else {
            layoutGroup?.visibility = View.GONE
        }
        settingsUpdated = true
        settings?.refresh()
    }

    /**
     * Stores a section switch change and reloads the list. If every section ends up unchecked, the
     * first key in the map's insertion order is forced back to true, and its setting is stored as
     * checked after the toggled one, so when that key is the toggled one the final stored value is
     * true. Example: unchecking "0#a" when it is the only checked section stores false, then true,
     * in intensiveSection0.
     */
    private fun sectionChecked(section: String, compoundButton: CompoundButton, isChecked: Boolean) {
        sections[section] = isChecked
        // keep at least one section selected
        val name: String? = if (!sections.values.contains(true)) {
            val key = sections.keys.firstOrNull()
            if (key != null) {
                sections[key] = true
                key
            } else {
                ""
            }
        } else {
            ""
        }

        when {
            // The first branch whose digit prefix matches the toggled section picks which
            // setting receives isChecked. Prefixes are tried from 0 up to 5.
            section.startsWith("0") -> {
                ApplicationController.instance.settings().intensiveSection0 = isChecked
            }
            section.startsWith("1") -> {
                ApplicationController.instance.settings().intensiveSection1 = isChecked
            }

            section.startsWith("2") -> {
                ApplicationController.instance.settings().intensiveSection2 = isChecked
            }

            section.startsWith("3") -> {
                ApplicationController.instance.settings().intensiveSection3 = isChecked
            }

            section.startsWith("4") -> {
                ApplicationController.instance.settings().intensiveSection4 = isChecked
            }

            section.startsWith("5") -> {
                ApplicationController.instance.settings().intensiveSection5 = isChecked
            }
        }
        // The forced key is stored as checked.
        if (!name.isNullOrEmpty()) {
            storeSectionSetting(name, true)
        }
        ApplicationController.instance.settings().saveSettings()
        this.loadItems()
    }

    /**
     * Maps a key to a setting by its leading digit, 0 to 5; a key starting with anything else
     * changes nothing.
     */
    private fun storeSectionSetting(key: String, checked: Boolean) {
        val appSettings = ApplicationController.instance.settings()
        when {
            key.startsWith("0") -> appSettings.intensiveSection0 = checked
            key.startsWith("1") -> appSettings.intensiveSection1 = checked
            key.startsWith("2") -> appSettings.intensiveSection2 = checked
            key.startsWith("3") -> appSettings.intensiveSection3 = checked
            key.startsWith("4") -> appSettings.intensiveSection4 = checked
            key.startsWith("5") -> appSettings.intensiveSection5 = checked
        }
    }

}
