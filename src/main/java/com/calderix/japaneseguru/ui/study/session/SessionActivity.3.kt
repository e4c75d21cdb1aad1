package com.calderix.japaneseguru.ui.study.session

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.commit
import com.google.android.material.button.MaterialButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils
import app.database.StudyModule
import app.database.StudySession
import app.database.Verb
import helpers.ConjugationTextHelper

class SessionActivity : CustomActivity() {

    /*
        Members
    */
    internal var isSession = false
    private var sections: MutableMap<String, Boolean> = mutableMapOf()
    internal var drawingList: Verb? = Verb()
    internal var sessionItems: MutableList<StudySession> = mutableListOf()
    internal var currentSessionItem: StudySession = StudySession()
    internal var scoreCancelled = false

    // Session Items per module (of current item)
    private var pronunciationFragment: PronunciationFragment? = null
    private var translationFragment: TranslationFragment? = null
    private var writingFragment: WritingFragment? = null
    private var learningFragment: LearningFragment? = null

    // Session Items Views
    private var imageState: ImageView? = null
    private var progressLevel: CircularProgressBar? = null
    private var textViewModuleTitle: TextView? = null
    internal var buttonEasy: MaterialButton? = null
    internal var buttonHard: MaterialButton? = null

    // New session screen and menu item
    internal var isNewSessionNotStarted = false

    /**
     * Stores the toggle for a section key ("0" to "5"), persists it, then reloads the items.
     */
    private fun onSectionChanged(section: String, compoundButton: CompoundButton?, b: Boolean) {
        sections[section] = b
        var secondSection = ""
        // At least one section must stay enabled: fall back to the first one
        if (!sections.values.contains(true)) {
            val firstOrNull = sections.keys.firstOrNull()
            if (firstOrNull != null) {
                sections[firstOrNull] = true
                secondSection = firstOrNull
            }
        }

        when {
            // The when stops at its first match, so a single call writes at most one preference.
            section == "0" || secondSection == "0" -> ApplicationController.getInstance().preferences.isSection0Enabled = b
            section == "1" || secondSection == "1" -> ApplicationController.getInstance().preferences.isSection1Enabled = b
            section == "2" || secondSection == "2" -> ApplicationController.getInstance().preferences.isSection2Enabled = b
            section == "3" || secondSection == "3" -> ApplicationController.getInstance().preferences.isSection3Enabled = b
            section == "4" || secondSection == "4" -> ApplicationController.getInstance().preferences.isSection4Enabled = b
            section == "5" || secondSection == "5" -> ApplicationController.getInstance().preferences.isSection5Enabled = b
        }
        ApplicationController.getInstance().preferences.save()
        loadItems()
    }

    /**
     * Shows the head of sessionItems in its module fragment. With pop = true the finished head is
     * dropped first. An empty list ends in the results screen.
     */
    internal fun loadItem(pop: Boolean = false) {

        if (isSession) {
            isNewSessionNotStarted = false
            val dailyDate = ApplicationController.getInstance().preferences.sessionStartTime
            val todayDate = ApplicationController.getInstance().preferences.sessionEndTime

            // A new start time is stamped only when none was ever stored (0) or the stored end
            // time has reached the start, so a session still running keeps its original start.
            if (dailyDate == 0L || todayDate >= dailyDate) {
                ApplicationController.getInstance().preferences.sessionStartTime = System.currentTimeMillis()
                ConjugationTextHelper.onSessionStarted()
            }
        }

        setMenuItemsVisibility()

        // Guarded so removeAt(0) never throws on an empty list.
        if (pop && sessionItems.isNotEmpty()) {
            sessionItems.removeAt(0)
        }

        if (sessionItems.isEmpty()) {
            // Outside a session, the drawing list is saved before the results screen is shown.
            if (!isSession) {
                drawingList?.let { Utils.updateDrawingList(it) }
            }

            showResults()
            return
        } else {
            setItemsProgress()

            // Gives the easy button the hard button's width, or 0 when the hard button has no
            // layout params.
            buttonEasy?.layoutParams?.width = buttonHard?.layoutParams?.width ?: 0
            scoreCancelled = false
        }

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
        // A Learning item gets the learning screen when both flags are on, or when the single
        // enabled flag matches the item's reviewed state. For example, with only
        // showLearningReviewed on, new Learning items match no branch below and are skipped.
        val studyLearning = currentSessionItem.module == StudyModule.Learning &&
                ((ApplicationController.getInstance().preferences.showLearningReviewed && ApplicationController.getInstance().preferences.showLearningNew) ||
                        (ApplicationController.getInstance().preferences.showLearningReviewed && currentSessionItem.reviewed) ||
                        (ApplicationController.getInstance().preferences.showLearningNew && !currentSessionItem.reviewed))

        val loadItemNextStep = LoadItemNextStep(this)
        val loadItemPreNextStep = LoadItemPreNextStep(this)
        val setButtonsVisibilityVisible = {
            setButtonsVisibility(true)
        }
        when {
            studyLearning -> {
                fragment = LearningFragment()

                bundle.putSerializable("sessionItem", currentSessionItem)

                // Learning advances straight to the next item, with no pre-next step and no rating
                // buttons.
                fragment.setNextStep {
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
                bundle.putSerializable("isFlashcards", ApplicationController.getInstance().preferences.flashcards || ApplicationController.getInstance().preferences.flashcardsWriting)

                fragment.setReadyStep(setButtonsVisibilityVisible)
                fragment.setNextStep(loadItemNextStep)
                fragment.setPreNextStep(loadItemPreNextStep)

                writingFragment = fragment

                title = Utils.getString(this, R.string.Writing)

                setButtonsVisibility(show = true)
                setMenuItemsVisibility()
            }

            currentSessionItem.module == StudyModule.Translation -> {
                fragment = TranslationFragment()

                bundle.putSerializable("isFlashcards", ApplicationController.getInstance().preferences.flashcards || ApplicationController.getInstance().preferences.flashcardsTranslation)

                fragment.setReadyStep(setButtonsVisibilityVisible)
                fragment.setNextStep(loadItemNextStep)
                fragment.setPreNextStep(loadItemPreNextStep)

                translationFragment = fragment

                title = Utils.getString(this, R.string.Translation)

                setButtonsVisibility(show = true)
                setMenuItemsVisibility()
            }

            currentSessionItem.module == StudyModule.Pronunciation -> {
                fragment = PronunciationFragment()

                bundle.putSerializable("isFlashcards", ApplicationController.getInstance().preferences.flashcards || ApplicationController.getInstance().preferences.flashcardsPronunciation)

                fragment.setReadyStep(setButtonsVisibilityVisible)
                fragment.setNextStep(loadItemNextStep)
                fragment.setPreNextStep(loadItemPreNextStep)

                pronunciationFragment = fragment

                title = Utils.getString(this, R.string.Pronunciation)

                setButtonsVisibility(show = true)
                setMenuItemsVisibility()
            }
        }

        textViewModuleTitle?.text = title
        setItemLevel()

        if (fragment != null) {
            fragment.arguments = bundle
            // Allows the transaction after the state is saved without throwing, at the cost of
            // losing it if the activity is later restored.
            supportFragmentManager.commit(allowStateLoss = true) {
                // Only enter and exit animations are set; pop animations are 0.
                setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, 0, 0)
                replace(R.id.contentLayout, fragment)
            }
        } else {
            // No branch matched, so the item is dropped and the next one loaded. Each skipped item
            // costs one recursive call until a fragment is shown or the list runs empty.
            loadItem(pop = true)
        }
    }

}
