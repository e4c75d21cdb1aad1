package com.calderix.japaneseguru.ui.study.session

import android.content.res.Configuration
import android.view.MenuItem
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import app.database.StudySession
import app.database.Verb
import app.database.WordEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SessionActivity : CustomActivity() {
    private var menuItemAudio: MenuItem? = null
    internal var sessionExclusions = 0
    private var textViewProgress: TextView? = null
    private var textViewModuleTitle: TextView? = null
    private var textViewItemsNew: TextView? = null
    private var textViewItemsLearning: TextView? = null
    private var textViewItemsReviewing: TextView? = null
    private var textViewItemsErrors: TextView? = null
    private var textViewItemsTotal: TextView? = null
    private var layoutSession: LinearLayout? = null
    private var layoutWelcome: FrameLayout? = null
    private var layoutResults: FrameLayout? = null
    private var frameProgress: FrameLayout? = null
    private var chronometer: Chronometer? = null
    private var menuItemDetails: MenuItem? = null
    private var menuItemAddItem: MenuItem? = null
    internal var buttonStart: MaterialButton? = null
    private var layoutSpinnerFlashcards: MaterialCardView? = null
    private var progressLevel: CircularProgressBar? = null
    private var imageState: ImageView? = null
    private var writingFragment: WritingFragment? = null
    private var translationFragment: TranslationFragment? = null
    private var toneFragment: ToneFragment? = null
    private var pronunciationFragment: PronunciationFragment? = null
    var drawingList: Verb = Verb()
    private var sessionInProgressItems: List<StudySession> = ArrayList()
    private var sections: MutableMap<String, Boolean> = LinkedHashMap()

    private var coroutineScopeLists: CoroutineScope? = null
    internal var isSession = false
    internal var sessionPending = false
    internal var onlyFreeList = false
    internal var hasAddedItems = false
    private var sessionInProgress = false
    internal var listCount = 0
    internal var progressBarLoading: ProgressBar? = null

    /**
     * Forwards to each fragment that currently exists. Fragments that are null are skipped.
     */
    fun invalidateDrawingView() {
        writingFragment?.invalidateDrawingView()
        translationFragment?.invalidateDrawingView()
        toneFragment?.invalidateDrawingView()
        pronunciationFragment?.invalidateDrawingView()
    }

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

        // Start stays disabled and dimmed while the counters are reset to zero and the items
        // reload.
        buttonStart?.isEnabled = false
        buttonStart?.alpha = 0.8f
        sessionPending = false
        sessionExclusions = 0
        onlyFreeList = false
        hasAddedItems = false
        listCount = 0
        sessionInProgress = false
        sessionInProgressItems = ArrayList()
        sections = LinkedHashMap()

        progressBarLoading?.visibility = View.VISIBLE

        // These lists live in the companion object, so every instance of this activity shares
        // them. They must be emptied before the new load fills them again.
        availableWords.clear()
        availableWordsWithSections.clear()

        // Session mode applies when the list has no default text or is level 5. The settings flag
        // below follows the same value.
        isSession =
            drawingList.defaultText.isEmpty() || drawingList.level == 5

        showSessionSettings = isSession

        // Add a default section selection entry for this list when it has none yet
        if (ApplicationController.instance().settings().sessionSections && drawingList.level == 4) {
            val drawingListOldId: Int = drawingList.tertiary
            // The stored selection is a run of "id#value@" entries. A leading "|" is added before
            // the search so an entry at the very start of the string can still match "|id#". For
            // tertiary 17 with no entry yet, "17#2@" is appended and the settings are saved right
            // away.
            if (!("|" + ApplicationController.instance().settings().sessionSectionsSelection).contains("|$drawingListOldId#")) {
                ApplicationController.instance().settings()
                    .setSessionSectionsSelection(
                        ApplicationController.instance().settings().sessionSectionsSelection + drawingListOldId.toString() + "#" + "2" + "@"
                    )
                ApplicationController.instance().settings().saveSettings()
            }
        }

        // Cancel the previous load so it cannot keep filling the shared lists after they were
        // cleared above. Each call gets a fresh Main scope.
        coroutineScopeLists?.cancel("cancelled")
        val scope = CoroutineScope(Dispatchers.Main)
        coroutineScopeLists = scope
        scope.launch {
            loadItemsCoroutine(this@SessionActivity, this@SessionActivity)
        }
    }

    /**
     * Back only acts while the welcome screen is visible. There it refreshes the lists and closes
     * the activity. In any other state the press is ignored, because super is not called.
     */
    override fun onBackPressed() {
        if (layoutWelcome != null && layoutWelcome!!.visibility == View.VISIBLE) {
            refreshLists()
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val bf: Fragment? = fragment
        if (bf is WritingFragment) {
            bf.setActionBarVisibility(newConfig)
        }
        // Only phones re-run setSize on rotation or other configuration changes. Tablets keep
        // their layout.
        if (!Utils.isTablet()) {
            setSize()
        }
    }

    companion object {
        private var availableWords = mutableListOf<WordEntry?>()
        private var availableWordsWithSections = mutableListOf<WordEntry?>()
        private var showSessionSettings = false
    }
}
