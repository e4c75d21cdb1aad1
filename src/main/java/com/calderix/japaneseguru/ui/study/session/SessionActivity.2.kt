package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb as DrawingList
import app.database.StudyModule
import app.database.StudySession
import app.database.WordEntry
import settings.AppContainer

/**
 * Fills the start screen in one of two modes: inside a session (isSession) it shows per-stage
 * counts, and otherwise it lists sections as switches with their item counts.
 */
class SessionActivity : CustomActivity() {

    private var addedTodayCount: Int = 0
    private var buttonCustomSession: LinearLayout? = null
    private var buttonNextSection: LinearLayout? = null
    var buttonStart: MaterialButton? = null
    private var cardViewCustomSession: MaterialCardView? = null
    private var cardViewSections: MaterialCardView? = null
    private var cardViewSortType: MaterialCardView? = null
    private var currentSectionProgress: Int = 0
    private var currentSectionTotal: Int = 0
    var excludedSectionsCount: Int = 0
    var frameAdviceWelcome: MaterialCardView? = null
    var frameCancelSession: LinearLayout? = null
    var hasSections: Boolean = false
    private var imageViewCustomSessionButton: ImageView? = null
    var isSession: Boolean = false
    private var layoutCustomSession: LinearLayout? = null
    private var layoutCustomSessionInformation: LinearLayout? = null
    private var layoutCustomSessionOptions: LinearLayout? = null
    private var layoutFrameListOrder: LinearLayout? = null
    private var layoutNextSection: LinearLayout? = null
    private var layoutScoreItems: LinearLayout? = null
    private var layoutSections: LinearLayout? = null
    private var layoutSectionsWarning: LinearLayout? = null
    var layoutSessionPending: LinearLayout? = null
    var progressBarLoading: ProgressBar? = null
    private var separatorCustomSession: View? = null
    private var sessionInProgress: Boolean = false
    private var switchCustomSession: SwitchCompat? = null
    private var textViewCurrentSection: TextView? = null
    private var textViewCurrentSectionCount: TextView? = null
    private var textViewCustomSessionButton: TextView? = null
    private var textViewExclusions: TextView? = null
    private var textViewItemsErrors: TextView? = null
    private var textViewItemsLearning: TextView? = null
    private var textViewItemsNew: TextView? = null
    private var textViewItemsReviewing: TextView? = null
    private var textViewItemsTotal: TextView? = null
    private var textViewItemsTotal2: TextView? = null
    private var textViewNextSection: TextView? = null
    private var textViewSessionPending: TextView? = null
    private var textviewAddedTodayValue: TextView? = null
    var drawingList: DrawingList? = DrawingList()
    var sessionItems: MutableList<StudySession> = ArrayList()
    private var currentSection: String = "-"
    private var nextSection: String = "-"
    private var nextEnabled: Boolean = true
    private var sessionInProgressItems: MutableList<StudySession> = ArrayList()
    private var sections: MutableMap<String, Boolean> = LinkedHashMap()
    private var sectionsCount: MutableMap<String, Int> = LinkedHashMap()

    companion object {
        // Held in the companion, so every instance shares this list; the added-today count below
        // reads it.
        private var availableWordsWithSections: MutableList<WordEntry> = ArrayList()
    }

    @SuppressLint("SetTextI18n")
    fun fillWelcomeScreen() {
        // Learning items are left out of every stage count and out of the first total, but the
        // distinct-word total still includes them.
        val master = StudyModule.Learning
        if (isSession) {
            // Items new
            val items = mutableListOf<StudySession>()

            for (item in sessionItems) {
                if (item.module == master) continue
                val w = item.drawingStudy
                if (!w.hasTestData) continue
                val m = item.module

                // The four stage lists never overlap: new means a count of 0 or less, learning 1
                // to 9, reviewing 10 or more, each only while the second max is not above the
                // first. A higher second max puts the item in errors instead. Items with no test
                // data, or whose module is switched off in preferences, are counted in no stage
                // but still appear in the totals.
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

            textViewItemsNew?.text = itemNewCount.toString()
            textViewItemsLearning?.text = itemLearningCount.toString()
            textViewItemsReviewing?.text = itemReviewingCount.toString()
            textViewItemsErrors?.text = itemErrorCount.toString()

        } else {
            // Counts and inflated rows are cleared first, so calling this again rebuilds them
            // instead of appending duplicates.
            sectionsCount.clear()
            layoutScoreItems?.removeAllViews()
            cardViewSections?.visibility = View.VISIBLE
            layoutSectionsWarning?.visibility = View.GONE
            layoutSections?.removeAllViews()

            val li = LayoutInflater.from(this@SessionActivity)

            // sorted() orders keys as strings, not by the numbers in them, so "10#..." sorts
            // before "5#..."; the map's insertion order is ignored here.
            for (noteHeader in sections.keys.sorted()) {
                // Only the text after the first '#' is shown: "3#Verbs" becomes "Verbs", and
                // "a#b#c" becomes "b".
                val noteOnly = if (noteHeader.contains("#")) noteHeader.split("#")[1]
                else noteHeader

                // A section that is switched off counts 0, so it gets no score row but still gets
                // a switch below.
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
                    // sectionsCount only ever holds sections with at least one item.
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

                // The listener is attached after isChecked is set, so setting the initial state
                // does not trigger it.
                switch.setOnCheckedChangeListener(
                        IntensiveCheckedListener(
                                this@SessionActivity, noteHeader, 1
                        )
                )

                // Sections whose key starts with "5#" show a warning on their row.
                if (noteHeader.startsWith("5#")) {
                    imageViewWarning.visibility = View.VISIBLE
                    textViewWarning.visibility = View.VISIBLE
                }

                layoutSections?.addView(lv)
            }

            // When the only section is a "5#" one, the card-level warning is shown as well.
            if (sections.size == 1) {
                val modr =
                        sections.keys.firstOrNull()
                if (modr?.startsWith("5#") == true) layoutSectionsWarning?.visibility = View.VISIBLE
            }

            // Every key adds a switch row, so this hides the card only when sections is empty.
            if (layoutSections != null && layoutSections!!.childCount == 0) cardViewSections?.visibility =
                    View.GONE
        }

        frameCancelSession?.visibility = View.GONE
        layoutSessionPending?.visibility = View.GONE

        textViewItemsTotal?.let { textView ->
            val items = sessionItems.filter { it.module != master }
            textView.text = "${items.size} "
        }

        textViewItemsTotal2?.text =
                "${
                    sessionItems.map { it.drawingStudy }.distinctBy { it.note }.size
                } " + Utils.getString(this@SessionActivity, R.string.items_studiable)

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

            // Both fields start as "-", so the next-section row stays hidden until they differ.
            val showNextSection = currentSection != nextSection && nextSection.length > 0
            if (showNextSection) layoutNextSection?.visibility = View.VISIBLE
            else layoutNextSection?.visibility = View.GONE

            textViewCurrentSectionCount?.text = "($currentSectionProgress/$currentSectionTotal)"
            textViewCurrentSection?.text = Utils.fromHtml(currentSection)
            textViewNextSection?.text = Utils.fromHtml(nextSection)

            // The next button also needs nextSectionMode to be exactly 1; any other mode hides it
            // even when a next section exists.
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

            if (sessionInProgress) {
                layoutSessionPending?.visibility = View.VISIBLE
                val count = sessionItems.filter { it.module != master }.size
                // Done items are the total minus the items still remaining
                val doneItems = sessionInProgressItems.size + count - count
                val totalItems = sessionInProgressItems.size + count

                textViewSessionPending?.text = "($doneItems/$totalItems)"
            }
        }

        // Both are reset to GONE before the checks below, so a repeated call cannot leave them
        // visible from an earlier state.
        buttonCustomSession?.visibility = View.GONE
        textViewExclusions?.visibility = View.GONE

        // A null drawingList is treated as level 0. Levels 12 and 4 never offer the custom-session
        // option.
        val showCustomSessionOption = (drawingList?.level ?: 0) != 12 && (drawingList?.level ?: 0) != 4 &&
                (isSession || hasSections)

        // In a session, the button depends only on showCustomSession. Outside a session, it needs
        // showSectionsExtra, sections, and a level other than 12.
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
                // The exclusion note appears only alongside the button and only when at least one
                // section is excluded.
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
        // The separator shows only in the section-list mode, and only when the custom-session
        // block is visible.
        if (!isSession && showCustomSessionOption) {
            separatorCustomSession?.visibility = View.VISIBLE
        }

        // Compares day strings, so a word counts when its timeA formats to today's date as
        // dd/MM/yyyy, whatever the time of day.
        addedTodayCount = availableWordsWithSections.filter {
            Utils.formatDate(
                    it.timeA, "dd/MM/yyyy"
            ) == Utils.todayDate()
        }.size

        textviewAddedTodayValue?.text = "$addedTodayCount"

        // Show all the stuff
        cardViewCustomSession?.visibility = View.VISIBLE
        // Start is enabled and made fully opaque only after all the content above has been filled.
        buttonStart?.isEnabled = true
        buttonStart?.alpha = 1f
        setItemsProgress()
        progressBarLoading?.visibility = View.GONE
    }

}
