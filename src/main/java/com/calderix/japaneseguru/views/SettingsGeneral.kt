/*
 * Binds the general settings drawer panel. It inflates one layout and looks up its switches, the
 * daily goal picker, the section buttons and the close button. It copies the stored values from
 * ApplicationController's settings into them, then attaches change listeners. c() does the
 * copying: it runs in init before any listener exists, and later runs again through loadSettings()
 * and open(), when the listeners are in place. onOptionChanged writes a display switch back to
 * settings and refreshes the study list and dictionary screens, while displayMode, set through
 * setFor(), chooses which groups of sections b() shows.
 */
package com.calderix.japaneseguru.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.dialog.SettingToggleListener
import app.dialog.SettingsDialogClickListener2
import app.dialog.SettingsSwitchListener
import app.dispatch.Dispatcher
import com.google.android.material.button.MaterialButton
import com.travijuu.numberpicker.library.NumberPicker
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment

/**
 * A FrameLayout whose content all comes from one inflated layout; it keeps only view references, a
 * display mode, an init flag and a static flag.
 */
@SuppressLint("ClickableViewAccessibility")
class SettingsGeneral(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Each view reference is nullable because findViewById returns null when the inflated layout
     * has no view with that id. Each is assigned exactly once in init. Every use here goes through
     * a null check or a safe call, except the three display switches, which onOptionChanged reads
     * with !!.
     */
    val scrollView: ScrollView?
    val soundSwitch: SwitchCompat?
    val kanjiFuriganaSwitch: SwitchCompat?
    val readingSwitch: SwitchCompat?
    val meaningSwitch: SwitchCompat?
    val dailyGoalPicker: NumberPicker?
    val vibrationSwitch: SwitchCompat?
    @JvmField
    val romajiSwitch: SwitchCompat?
    val autoPlaySwitch: SwitchCompat?
    val kanaSwitch: SwitchCompat?
    val katakanaSwitch: SwitchCompat?
    val hideAnswersSwitch: SwitchCompat?
    val examplesSwitch: SwitchCompat?
    val audioSwitch: SwitchCompat?
    val shuffleSwitch: SwitchCompat?
    val reviewReminderSwitch: SwitchCompat?
    val dailyNoticeSwitch: SwitchCompat?
    val pinyinSwitch: SwitchCompat?
    val strokeOrderSwitch: SwitchCompat?
    @JvmField
    val furiganaSwitch: SwitchCompat?
    val handwritingSwitch: SwitchCompat?
    val nightModeSwitch: SwitchCompat?
    val keepScreenOnSwitch: SwitchCompat?
    val wordOfDaySwitch: SwitchCompat?
    val studyReminderSwitch: SwitchCompat?
    val confirmExitSwitch: SwitchCompat?
    val syncSwitch: SwitchCompat?
    val closeButton: ImageButton?
    var displayMode = 0
    @JvmField
    var isInitialized: Boolean = true

    /**
     * Handles a change on the kanji furigana, reading or meaning switch. It enforces the
     * three-switch rule, stores the new value in the matching settings flag, and then makes the
     * cached text and the open list screens pick it up. A null button is ignored.
     */
    fun onOptionChanged(button: CompoundButton?, isChecked: Boolean) {
        if (button == null) {
            return
        }
        // At least one of the three display options has to stay enabled
        if (!kanjiFuriganaSwitch!!.isChecked && !readingSwitch!!.isChecked && !meaningSwitch!!.isChecked) {
            // By now the switch has already flipped, so turning off the last checked one is undone
            // here. For example, with reading and meaning off, unchecking kanji furigana leaves
            // all three off, so the switch is turned back on and the return skips the settings
            // write and the refresh. Setting isChecked to a new value fires the switch's change
            // listener again, with true.
            button.isChecked = true
            return
        }
        // Only these three ids write a flag. Any other button falls through the when and still
        // reaches the cache drop and refresh below.
        when (button.id) {
            R.id.swGeneralKanjiFurigana -> ApplicationController.instance.settings!!.showFuriganaUnderlined =
                isChecked

            R.id.swGeneralReading -> ApplicationController.instance.settings!!.showJapanese = isChecked
            R.id.swGeneralMeaning -> ApplicationController.instance.settings!!.showEnglish = isChecked

        }
        // Cached text built with the old flags is dropped first, so the refreshes below rebuild it
        // from the new settings.
        ApplicationController.instance.conjTextHelper.dropCaches()
        // Both fragments are reached through their static instance fields and are refreshed with
        // the same arguments, each only when an instance exists.
        val studyListsInstance = StudyListsFragment.instance
        studyListsInstance?.updateData(false, true)
        val dictionaryFragment = DictionaryFragment.instance
        if (dictionaryFragment != null) {
            dictionaryFragment.updateData(false, true)
        }
    }

    // Shows the sections that belong to the current display mode
    fun b() {
        // Every id below must exist in the inflated layout, since the lookups are used without
        // null checks.
        val llSettingsGeneral = findViewById<LinearLayout>(R.id.llSettingsGeneral)
        val llSettingsReviews = findViewById<LinearLayout>(R.id.llSettingsReviews)
        val llSettingsWritingLesson = findViewById<LinearLayout>(R.id.llSettingsWritingLesson)
        val llSettingsPractice = findViewById<LinearLayout>(R.id.llSettingsPractice)
        val llSettingsQuiz = findViewById<LinearLayout>(R.id.llSettingsQuiz)
        val llSettingsMatchingFlashcards =
            findViewById<LinearLayout>(R.id.llSettingsMatchingFlashcards)
        val llSettingsMisc = findViewById<LinearLayout>(R.id.llSettingsMisc)
        val llSeparator1 = findViewById<LinearLayout>(R.id.llSeparator1)
        val llSeparator2 = findViewById<LinearLayout>(R.id.llSeparator2)
        val llSeparator3 = findViewById<LinearLayout>(R.id.llSeparator3)
        val llSeparator4 = findViewById<LinearLayout>(R.id.llSeparator4)
        val llSeparator5 = findViewById<LinearLayout>(R.id.llSeparator5)
        val llSeparator6 = findViewById<LinearLayout>(R.id.llSeparator6)
        val llComingSoon = findViewById<LinearLayout>(R.id.llComingSoon)
        // Mode 0 shows the general, reviews, writing lesson and misc groups, with all six
        // separators.
        if (displayMode == 0) {
            llSettingsGeneral.visibility = View.VISIBLE
            llSettingsReviews.visibility = View.VISIBLE
            llSettingsWritingLesson.visibility = View.VISIBLE
            llSettingsPractice.visibility = View.GONE
            llSettingsQuiz.visibility = View.GONE
            llSettingsMatchingFlashcards.visibility = View.GONE
            llSettingsMisc.visibility = View.VISIBLE
            llSeparator1.visibility = View.VISIBLE
            llSeparator2.visibility = View.VISIBLE
            llSeparator3.visibility = View.VISIBLE
            llSeparator4.visibility = View.VISIBLE
            llSeparator5.visibility = View.VISIBLE
            llSeparator6.visibility = View.VISIBLE
            llComingSoon.visibility = View.GONE
        } else if (displayMode == 1) {
            llSettingsGeneral.visibility = View.GONE
            llSettingsReviews.visibility = View.GONE
            llSettingsWritingLesson.visibility = View.GONE
            llSettingsPractice.visibility = View.VISIBLE
            llSettingsQuiz.visibility = View.VISIBLE
            llSettingsMatchingFlashcards.visibility = View.VISIBLE
            llSettingsMisc.visibility = View.GONE
            llSeparator1.visibility = View.GONE
            llSeparator2.visibility = View.GONE
            llSeparator3.visibility = View.VISIBLE
            llSeparator4.visibility = View.VISIBLE
            llSeparator5.visibility = View.VISIBLE
            llSeparator6.visibility = View.VISIBLE
            llComingSoon.visibility = View.GONE
        } else {
            llSettingsGeneral.visibility = View.GONE
            llSettingsReviews.visibility = View.GONE
            llSettingsWritingLesson.visibility = View.GONE
            llSettingsPractice.visibility = View.GONE
            llSettingsQuiz.visibility = View.GONE
            llSettingsMatchingFlashcards.visibility = View.GONE
            llSettingsMisc.visibility = View.GONE
            llSeparator1.visibility = View.GONE
            llSeparator2.visibility = View.GONE
            llSeparator3.visibility = View.GONE
            llSeparator4.visibility = View.GONE
            llSeparator5.visibility = View.GONE
            llSeparator6.visibility = View.GONE
            llComingSoon.visibility = View.VISIBLE
        }
        // Scrolling back to the top makes a newly shown set of sections start at its first row
        // instead of the previous scroll offset.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0)
        }
    }

    /**
     * Modes must be switched through here, because writing displayMode alone does not update the
     * visibility. For example, setFor(1) stores 1, and b() then shows the practice, quiz and
     * flashcard groups.
     */
    fun setFor(index: Int) {
        displayMode = index
        b()
    }

    /**
     * Wires the close button to close every drawer of the given DrawerLayout. A second call
     * replaces the earlier click listener, and nothing happens when the layout has no close
     * button.
     */
    fun setNavigationDrawerClose(drawerLayout: DrawerLayout) {
        if (closeButton != null) {
            closeButton.setOnClickListener { drawerLayout.closeDrawers() }
        }
    }

    /**
     * Copies every stored setting into its widget. The settings object is read through !!, so it
     * must exist before this runs.
     */
    fun c() {
        soundSwitch?.isChecked = ApplicationController.instance.settings!!.isSoundEnabled

        kanjiFuriganaSwitch?.isChecked =
            ApplicationController.instance.settings!!.showFuriganaUnderlined

        readingSwitch?.isChecked = ApplicationController.instance.settings!!.showJapanese

        meaningSwitch?.isChecked = ApplicationController.instance.settings!!.showEnglish

        dailyGoalPicker?.setValue(ApplicationController.instance.settings!!.rangeForLists)

        vibrationSwitch?.isChecked = ApplicationController.instance.settings!!.isVibration

        // Only a viewOPTION of 1 checks this switch; every other value unchecks it. The furigana
        // switch below uses the same test.
        romajiSwitch?.isChecked = ApplicationController.instance.settings!!.viewOPTION == 1

        autoPlaySwitch?.isChecked = ApplicationController.instance.settings!!.autoplayAudio

        kanaSwitch?.isChecked = ApplicationController.instance.settings!!.onlyKana

        katakanaSwitch?.isChecked = ApplicationController.instance.settings!!.onlyKatakana

        // This switch is the inverse of the stored flag: checked means showAnswers is false.
        hideAnswersSwitch?.isChecked = !ApplicationController.instance.settings!!.showAnswers

        examplesSwitch?.isChecked = ApplicationController.instance.settings!!.showExamples

        audioSwitch?.isChecked = ApplicationController.instance.settings!!.showAudioOnFlashcards

        shuffleSwitch?.isChecked = ApplicationController.instance.settings!!.isShouldShuffle

        reviewReminderSwitch?.isChecked =
            ApplicationController.instance.settings!!.isReminderSoonForReviews

        dailyNoticeSwitch?.isChecked = ApplicationController.instance.settings!!.isDailyNotice

        pinyinSwitch?.isChecked = ApplicationController.instance.settings!!.showPinyin

        strokeOrderSwitch?.isChecked =
            ApplicationController.instance.settings!!.isShouldPlayKanjiVG

        furiganaSwitch?.isChecked = ApplicationController.instance.settings!!.viewOPTION == 1

        handwritingSwitch?.isChecked =
            ApplicationController.instance.settings!!.isShowHandwritingPractice

        nightModeSwitch?.isChecked = ApplicationController.instance.settings!!.isNightMode

        keepScreenOnSwitch?.isChecked = ApplicationController.instance.settings!!.isKeepScreenOn

        wordOfDaySwitch?.isChecked = ApplicationController.instance.settings!!.isWordOfTheDay

        syncSwitch?.isChecked = ApplicationController.instance.settings!!.isSync

        studyReminderSwitch?.isChecked =
            ApplicationController.instance.settings!!.isStudyReminderNotification

        confirmExitSwitch?.isChecked =
            ApplicationController.instance.settings!!.isConfirmOnExitPage

    }

    companion object {
        @JvmField
        var sSettingsChanged: Boolean = false
    }

    /**
     * Order matters here. Inflate first so the lookups find the children, fill the widgets with
     * c() before any listener exists, attach the listeners, and finally apply section visibility
     * for the default mode 0.
     */
    init {
        // inflate attaches the layout's views to this FrameLayout as children, so the findViewById
        // calls below search that subtree.
        inflate(context, R.layout.settings_general, this)

        scrollView = findViewById<ScrollView?>(R.id.scrollViewMain)
        soundSwitch = findViewById<SwitchCompat?>(R.id.swGeneralForStrokeOrder)
        kanjiFuriganaSwitch = findViewById<SwitchCompat?>(R.id.swGeneralKanjiFurigana)
        readingSwitch = findViewById<SwitchCompat?>(R.id.swGeneralReading)
        meaningSwitch = findViewById<SwitchCompat?>(R.id.swGeneralMeaning)
        dailyGoalPicker = findViewById<NumberPicker?>(R.id.dailyGoalPicker)

        vibrationSwitch = findViewById<SwitchCompat?>(R.id.swVibration)
        romajiSwitch = findViewById<SwitchCompat?>(R.id.swGeneralRomaji)
        autoPlaySwitch = findViewById<SwitchCompat?>(R.id.swAutoplayAudio)
        kanaSwitch = findViewById<SwitchCompat?>(R.id.swOnlyKana)
        katakanaSwitch = findViewById<SwitchCompat?>(R.id.swOnlyKatakana)
        hideAnswersSwitch = findViewById<SwitchCompat?>(R.id.swHideAnswers)
        examplesSwitch = findViewById<SwitchCompat?>(R.id.swShowExamples)
        audioSwitch = findViewById<SwitchCompat?>(R.id.swShowAudio)
        shuffleSwitch = findViewById<SwitchCompat?>(R.id.swShuffle)
        reviewReminderSwitch = findViewById<SwitchCompat?>(R.id.swSoonForSRS)
        dailyNoticeSwitch = findViewById<SwitchCompat?>(R.id.swDailyNotice)
        pinyinSwitch = findViewById<SwitchCompat?>(R.id.swPinyin)
        strokeOrderSwitch = findViewById<SwitchCompat?>(R.id.swStrokeOrder)
        furiganaSwitch = findViewById<SwitchCompat?>(R.id.swFurigana)
        handwritingSwitch = findViewById<SwitchCompat?>(R.id.swHandwriting)
        nightModeSwitch = findViewById<SwitchCompat?>(R.id.swNightMode)
        keepScreenOnSwitch = findViewById<SwitchCompat?>(R.id.swKeepScreenOn)
        wordOfDaySwitch = findViewById<SwitchCompat?>(R.id.swWordOfDay)
        studyReminderSwitch = findViewById<SwitchCompat?>(R.id.swStudyReminder)
        confirmExitSwitch = findViewById<SwitchCompat?>(R.id.swConfirmExit)
        syncSwitch = findViewById<SwitchCompat?>(R.id.swSync)

        // Running c() before the listeners are attached means the initial checked states trigger
        // no change handling. After this point, any change to a switch's state, whether from the
        // user or from c(), reaches its listener.
        c()

        if (soundSwitch != null) {
            soundSwitch.setOnCheckedChangeListener(SettingToggleListener(this))
        }

        // The kanji furigana, reading, meaning, romaji and furigana switches get
        // SettingsSwitchListener with this view and a number. Sound gets SettingToggleListener
        // built with this view, and the remaining switches get SettingToggleListener built from a
        // number. No number repeats within a listener type.
        if (kanjiFuriganaSwitch != null) {
            kanjiFuriganaSwitch.setOnCheckedChangeListener(
                SettingsSwitchListener(
                    this,
                    1
                )
            )
        }

        if (readingSwitch != null) {
            readingSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 2))
        }

        if (meaningSwitch != null) {
            meaningSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 3))
        }

        // The picker reports its value changes to a Dispatcher instead of to a switch listener.
        if (dailyGoalPicker != null) {
            dailyGoalPicker.setValueChangedListener(Dispatcher(8))
        }

        if (vibrationSwitch != null) {
            vibrationSwitch.setOnCheckedChangeListener(
                SettingToggleListener(8)
            )
        }

        if (romajiSwitch != null) {
            romajiSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 4))
        }

        if (autoPlaySwitch != null) {
            autoPlaySwitch.setOnCheckedChangeListener(
                SettingToggleListener(10)
            )
        }

        if (kanaSwitch != null) {
            kanaSwitch.setOnCheckedChangeListener(
                SettingToggleListener(11)
            )
        }

        if (katakanaSwitch != null) {
            katakanaSwitch.setOnCheckedChangeListener(
                SettingToggleListener(12)
            )
        }

        if (hideAnswersSwitch != null) {
            hideAnswersSwitch.setOnCheckedChangeListener(
                SettingToggleListener(9)
            )
        }

        if (examplesSwitch != null) {
            examplesSwitch.setOnCheckedChangeListener(
                SettingToggleListener(13)
            )
        }

        if (audioSwitch != null) {
            audioSwitch.setOnCheckedChangeListener(
                SettingToggleListener(14)
            )
        }

        if (shuffleSwitch != null) {
            shuffleSwitch.setOnCheckedChangeListener(
                SettingToggleListener(15)
            )
        }

        if (reviewReminderSwitch != null) {
            reviewReminderSwitch.setOnCheckedChangeListener(
                SettingToggleListener(16)
            )
        }

        if (dailyNoticeSwitch != null) {
            dailyNoticeSwitch.setOnCheckedChangeListener(
                SettingToggleListener(17)
            )
        }

        if (pinyinSwitch != null) {
            pinyinSwitch.setOnCheckedChangeListener(
                SettingToggleListener(18)
            )
        }

        if (strokeOrderSwitch != null) {
            strokeOrderSwitch.setOnCheckedChangeListener(
                SettingToggleListener(19)
            )
        }

        if (furiganaSwitch != null) {
            furiganaSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 0))
        }

        if (handwritingSwitch != null) {
            handwritingSwitch.setOnCheckedChangeListener(
                SettingToggleListener(0)
            )
        }

        if (nightModeSwitch != null) {
            nightModeSwitch.setOnCheckedChangeListener(
                SettingToggleListener(1)
            )
        }

        if (keepScreenOnSwitch != null) {
            keepScreenOnSwitch.setOnCheckedChangeListener(
                SettingToggleListener(2)
            )
        }

        if (wordOfDaySwitch != null) {
            wordOfDaySwitch.setOnCheckedChangeListener(
                SettingToggleListener(3)
            )
        }

        if (syncSwitch != null) {
            syncSwitch.setOnCheckedChangeListener(SettingToggleListener(4))
        }

        if (studyReminderSwitch != null) {
            studyReminderSwitch.setOnCheckedChangeListener(
                SettingToggleListener(5)
            )
        }

        if (confirmExitSwitch != null) {
            confirmExitSwitch.setOnCheckedChangeListener(
                SettingToggleListener(6)
            )
        }
        // The close button is looked up after the listeners are attached; it gets its click
        // handler only later, through setNavigationDrawerClose.
        closeButton = findViewById<ImageButton?>(R.id.ibClose)

        // Each section button gets its own SettingsDialogClickListener2, numbered 0 to 5 in the
        // order reviews, writing lesson, misc, practice, quiz, matching flashcards. A button
        // missing from the layout is skipped.
        val button1 = findViewById<MaterialButton?>(R.id.btnForOptionsReviews)
        if (button1 != null) {
            button1.setOnClickListener(SettingsDialogClickListener2(context, 0))
        }

        val button2 = findViewById<MaterialButton?>(R.id.btnForOptionsWritingLesson)
        if (button2 != null) {
            button2.setOnClickListener(SettingsDialogClickListener2(context, 1))
        }

        val button3 = findViewById<MaterialButton?>(R.id.btnForOptionsMisc)
        if (button3 != null) {
            button3.setOnClickListener(SettingsDialogClickListener2(context, 2))
        }

        val button4 = findViewById<MaterialButton?>(R.id.btnForOptionsPracticeTab)
        if (button4 != null) {
            button4.setOnClickListener(SettingsDialogClickListener2(context, 3))
        }

        val button5 = findViewById<MaterialButton?>(R.id.btnForOptionsQuizMenu)
        if (button5 != null) {
            button5.setOnClickListener(SettingsDialogClickListener2(context, 4))
        }

        val button6 = findViewById<MaterialButton?>(R.id.btnForOptionsMFlashcards)
        if (button6 != null) {
            button6.setOnClickListener(SettingsDialogClickListener2(context, 5))
        }

        // displayMode is still 0 here, so the panel starts on the general sections.
        b()
    }

    /**
     * Opens the drawer this view sits in, showing the stored values.
     */
    fun open() {
        // Values are reloaded before the drawer opens, so it shows what is stored now. If this
        // view's parent is not a DrawerLayout, the values are still refreshed but nothing opens.
        loadSettings()
        (parent as? DrawerLayout)?.openDrawer(this)
    }

    /**
     * Shows the stored settings again, after they were changed or restored elsewhere.
     */
    fun loadSettings() {
        // The listeners are attached by now, so every switch whose stored value differs from what
        // it shows fires its listener while c() updates it.
        c()
    }
}
