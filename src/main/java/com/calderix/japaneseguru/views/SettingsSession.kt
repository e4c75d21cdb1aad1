/*
 * Provides a settings drawer that inflates one layout, copies every stored setting from
 * AppContainer's settings into its switches, radio buttons, pickers and seek bars, and writes user
 * changes back to those settings through listeners. The init block runs in a fixed order: find the
 * views, sync them from the settings, attach the listeners, then apply section visibility. Because
 * syncing comes before the listeners are attached, building the view writes nothing back. The mode
 * value (0, 1 or 2) decides which sections refreshVisibility shows. Setting it also updates
 * hostType, sessionType and the shared sSelection. The radio handlers store the chosen index, then
 * call ConjugationTextHelper.update; the two style handlers also redraw the drawing view of the
 * host that mode names.
 */
package com.calderix.japaneseguru.views

import app.auth.ReferenceClickListener
import buttons.SettingsClickListener
import graphics.DrawableUtils
import handlers.PickerHoldHandler
import helpers.ConjugationTextHelper
import listeners.ButtonTouchListener
import listeners.SessionSeekListener
import app.dialog.SessionSwitchListener
import app.dialog.SessionTouchListener
import app.dialog.SettingToggleListener
import app.dialog.SettingsFlagListener
import listeners.SettingsSeekListener
import settings.AppContainer
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.radiobutton.MaterialRadioButton
import com.travijuu.numberpicker.library.NumberPicker
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.session.SessionActivity
import com.calderix.japaneseguru.ui.study.session.WritingFragment

/**
 * The suppression covers the setOnTouchListener calls on the picker buttons and the seek bars in
 * init, which install touch handling without a performClick override.
 */
@SuppressLint("ClickableViewAccessibility")
class SettingsSession(context: Context, attributeSet: AttributeSet) : FrameLayout(
    context, attributeSet
) {
    /**
     * The class also declares setDrawerLayout(DrawerLayout?), which has the same JVM signature as
     * this property's generated setter, so the setter is renamed here to keep the two apart.
     */
    @set:JvmName("drawerLayoutValue")
    var drawerLayout: DrawerLayout? = null

    /**
     * Setting mode on its own redraws nothing; setFor assigns it and then calls refreshVisibility.
     * refreshVisibility has branches for 0, 1 and 2 only. Any other value gets just the common
     * steps: the scroll reset, the enabled states and the furigana section.
     */
    var mode = DEFAULT_FOR
        set(value) {
            // The backing field is written first, then copied into the two instance fields and the
            // companion's sSelection, so all four hold the same number after any assignment.
            field = value
            hostType = value
            sessionType = value
            sSelection = value
        }

    /** Who hosts the drawer, and so what a change redraws: 0 the session, 1 the writing screen. */
    @JvmField
    var hostType = DEFAULT_FOR

    /** The help page the resources button opens follows it: 0 the session help, others writing. */
    @JvmField
    var sessionType = DEFAULT_FOR
    /**
     * Every view property below is assigned exactly once in init by findViewById and is null if
     * the inflated layout has no such id; each later use goes through ?. or a null check.
     */
    val scrollView: ScrollView?
    val container: LinearLayout?

    val lengthPicker: NumberPicker?
    val sessionSwitch: SwitchCompat?
    val repeatPicker: NumberPicker?

    val enableSwitch: SwitchCompat?
    val lessonTypeRadio0: RadioButton?
    val lessonTypeRadio1: RadioButton?
    val lessonTypeRadio2: RadioButton?

    val circleStyleRadio0: RadioButton?
    val circleStyleRadio1: RadioButton?
    val circleStyleRadio2: RadioButton?

    val enableAltSwitch: SwitchCompat?
    val altLessonTypeRadio0: RadioButton?
    val altLessonTypeRadio1: RadioButton?
    val altLessonTypeRadio2: RadioButton?

    val squareStyleRadio0: MaterialRadioButton?
    val squareStyleRadio1: MaterialRadioButton?
    val squareStyleRadio2: MaterialRadioButton?

    val furiganaSwitch: SwitchCompat?
    val askQuestionsSwitch: SwitchCompat?
    val romajiSwitch: SwitchCompat?
    val englishSwitch: SwitchCompat?
    val frenchSwitch: SwitchCompat?
    val audioSwitch: SwitchCompat?

    val readingsSwitch: SwitchCompat?
    val translationSwitch: SwitchCompat?
    val bothTranslationsSwitch: SwitchCompat?

    val hintsSwitch: SwitchCompat?
    val strokeOrderSwitch: SwitchCompat?
    val gridSwitch: SwitchCompat?
    val autoCheckSwitch: SwitchCompat?
    val typesYesRadio: RadioButton?
    val typesNoRadio: RadioButton?
    val firstQuestionSwitch: SwitchCompat?
    val thirdFieldSwitch: SwitchCompat?
    val secondQuestionSwitch: SwitchCompat?
    val firstFieldSwitch: SwitchCompat?
    val secondFieldSwitch: SwitchCompat?
    val answerModeRadio0: RadioButton?
    val answerModeRadio1: RadioButton?
    val answerModeRadio2: RadioButton?
    val questionHintsSwitch: SwitchCompat?
    val othersSwitch: SwitchCompat?
    val extraToggleSwitch: SwitchCompat?


    val optionsContainer: LinearLayout?
    val optionsModeRadio0: RadioButton?
    val optionsModeRadio1: RadioButton?
    val optionsModeRadio2: RadioButton?

    val optionsSwitch: SwitchCompat?
    val primaryOptionSwitch: SwitchCompat?
    val secondaryOptionSwitch: SwitchCompat?
    val primaryDetailSwitch: SwitchCompat?
    val secondaryDetailSwitch: SwitchCompat?
    val tertiaryDetailSwitch: SwitchCompat?

    val sizeValueText: TextView?
    val kanjiModeText: TextView?
    fun onTypesChanged(buttonView: CompoundButton) {
        // A radio that becomes unchecked fires the same callback with isChecked false. The
        // isChecked test makes that call write nothing, so only the newly checked button of the
        // pair sets typesEnabled.
        if(buttonView == typesYesRadio && typesYesRadio != null && typesYesRadio?.isChecked == true){
            AppContainer.instance().settings().typesEnabled = true;
        }
        if(buttonView == typesNoRadio && typesNoRadio != null && typesNoRadio?.isChecked == true){
            AppContainer.instance().settings().typesEnabled = false;
        }

        // The types layout follows typesEnabled, the same rule syncCheckedStates applies when it
        // loads the stored value.
        val ot2 = findViewById<LinearLayout>(R.id.o1TypesLayout)
        if (AppContainer.instance().settings().typesEnabled) {
            ot2.visibility = VISIBLE
        } else {
            ot2.visibility = GONE
        }

        // All seven radio handlers in this class end with this call after storing their value.
        ConjugationTextHelper.update()
    }

    /**
     * Stores 0, 1 or 2 in lessonType from the first lesson-type group. onAltLessonTypeChanged
     * writes the same setting from the second group, and syncCheckedStates checks both groups from
     * this one value.
     */
    fun onLessonTypeChanged(buttonView: CompoundButton) {
        if(buttonView == lessonTypeRadio0 && lessonTypeRadio0 != null && lessonTypeRadio0?.isChecked == true){
            AppContainer.instance().settings().lessonType = 0;
        }
        if(buttonView == lessonTypeRadio1 && lessonTypeRadio1 != null && lessonTypeRadio1?.isChecked == true){
            AppContainer.instance().settings().lessonType = 1;
        }
        if(buttonView == lessonTypeRadio2 && lessonTypeRadio2 != null && lessonTypeRadio2?.isChecked == true){
            AppContainer.instance().settings().lessonType = 2;
        }

        ConjugationTextHelper.update()
    }

    /**
     * Stores 0, 1 or 2 in squareStyle. Because the style changes what is drawn, the drawing view
     * of the current host is then invalidated so it repaints.
     */
    fun onSquareStyleChanged(buttonView: CompoundButton) {
        if(buttonView == squareStyleRadio0 && squareStyleRadio0 != null && squareStyleRadio0?.isChecked == true){
            AppContainer.instance().settings().squareStyle = 0;
        }
        if(buttonView == squareStyleRadio1 && squareStyleRadio1 != null && squareStyleRadio1?.isChecked == true){
            AppContainer.instance().settings().squareStyle = 1;
        }
        if(buttonView == squareStyleRadio2 && squareStyleRadio2 != null && squareStyleRadio2?.isChecked == true){
            AppContainer.instance().settings().squareStyle = 2;
        }

        ConjugationTextHelper.update()

        // Mode 0 redraws the session screen and mode 1 redraws the writing screen; mode 2 redraws
        // neither. Both hosts are reached through their static instance, and the safe call skips a
        // host that is not alive.
        if(mode == 0){
            SessionActivity.instance?.invalidateDrawingView()
        }
        else
        if(mode == 1){
            WritingFragment.instance?.invalidateDrawingView()
        }

    }

    /**
     * Stores 0, 1 or 2 in optionsMode.
     */
    fun onOptionsModeChanged(buttonView: CompoundButton) {
        if(buttonView == optionsModeRadio0 && optionsModeRadio0 != null && optionsModeRadio0?.isChecked == true){
            AppContainer.instance().settings().optionsMode = 0;
        }
        if(buttonView == optionsModeRadio1 && optionsModeRadio1 != null && optionsModeRadio1?.isChecked == true){
            AppContainer.instance().settings().optionsMode = 1;
        }
        if(buttonView == optionsModeRadio2 && optionsModeRadio2 != null && optionsModeRadio2?.isChecked == true){
            AppContainer.instance().settings().optionsMode = 2;
        }

        ConjugationTextHelper.update()
    }

    /**
     * Writes lessonType, exactly as onLessonTypeChanged does, so either group can change the one
     * shared value. refreshEnabledStates decides which group is usable in the current mode.
     */
    fun onAltLessonTypeChanged(buttonView: CompoundButton) {
        if(buttonView == altLessonTypeRadio0 && altLessonTypeRadio0 != null && altLessonTypeRadio0?.isChecked == true){
            AppContainer.instance().settings().lessonType = 0;
        }
        if(buttonView == altLessonTypeRadio1 && altLessonTypeRadio1 != null && altLessonTypeRadio1?.isChecked == true){
            AppContainer.instance().settings().lessonType = 1;
        }
        if(buttonView == altLessonTypeRadio2 && altLessonTypeRadio2 != null && altLessonTypeRadio2?.isChecked == true){
            AppContainer.instance().settings().lessonType = 2;
        }

        ConjugationTextHelper.update()
    }

    /**
     * Stores 0, 1 or 2 in circleStyle and, like onSquareStyleChanged, repaints the host's drawing
     * view for modes 0 and 1.
     */
    fun onCircleStyleChanged(buttonView: CompoundButton) {
        if(buttonView == circleStyleRadio0 && circleStyleRadio0 != null && circleStyleRadio0?.isChecked == true){
            AppContainer.instance().settings().circleStyle = 0;
        }
        if(buttonView == circleStyleRadio1 && circleStyleRadio1 != null && circleStyleRadio1?.isChecked == true){
            AppContainer.instance().settings().circleStyle = 1;
        }
        if(buttonView == circleStyleRadio2 && circleStyleRadio2 != null && circleStyleRadio2?.isChecked == true){
            AppContainer.instance().settings().circleStyle = 2;
        }

        ConjugationTextHelper.update()

        if(mode == 0){
            SessionActivity.instance?.invalidateDrawingView()
        }
        else
            if(mode == 1){
                WritingFragment.instance?.invalidateDrawingView()
            }
    }

    /**
     * Stores 0, 1 or 2 in answerMode.
     */
    fun onAnswerModeChanged(buttonView: CompoundButton) {
        if(buttonView == answerModeRadio0 && answerModeRadio0 != null && answerModeRadio0?.isChecked == true){
            AppContainer.instance().settings().answerMode = 0;
        }
        if(buttonView == answerModeRadio1 && answerModeRadio1 != null && answerModeRadio1?.isChecked == true){
            AppContainer.instance().settings().answerMode = 1;
        }
        if(buttonView == answerModeRadio2 && answerModeRadio2 != null && answerModeRadio2?.isChecked == true){
            AppContainer.instance().settings().answerMode = 2;
        }

        ConjugationTextHelper.update()
    }

    /**
     * Looks up the section containers again on every call and switches them for the current mode.
     * Mode 0 follows several settings flags, mode 1 uses a fixed set, and mode 2 follows
     * testWritingModesEnabled. The method then scrolls to the top and refreshes the enabled states
     * and the furigana section.
     */
    fun refreshVisibility() {
        val test = findViewById<LinearLayout>(R.id.testContainer)
        val session = findViewById<LinearLayout>(R.id.sessionOptionsContainer)
        val commonQ = findViewById<LinearLayout>(R.id.commonQuestionsContainer)
        // The common-questions section is made visible before the branches, so only mode 2 hides
        // it; moving from mode 2 back to 0 or 1 brings it back.
        commonQ.visibility = VISIBLE
        val modesT = findViewById<LinearLayout>(R.id.modesTextContainer)
        val modesC = findViewById<LinearLayout>(R.id.modesConjugationContainer)
        val modesW = findViewById<LinearLayout>(R.id.modesWritingContainer)
        val modesTi = findViewById<LinearLayout>(R.id.modesTimesContainer)
        val questions = findViewById<LinearLayout>(R.id.questionsContainer)
        val examples = findViewById<LinearLayout>(R.id.examplesContainer)
        val modesE = findViewById<LinearLayout>(R.id.modesExamplesContainer)
        val sentences = findViewById<LinearLayout>(R.id.sentencesContainer)
        val modesK = findViewById<LinearLayout>(R.id.modesKanjiContainer)

        val modesS = findViewById<LinearLayout>(R.id.modesSentencesContainer)

        // In mode 0 the test section is always shown. The session section depends on
        // SessionActivity.showSessionSettings, and the mode containers depend on their settings
        // flags.
        if(mode == 0) {
            test.visibility = VISIBLE
            if(SessionActivity.showSessionSettings){
                if(session != null) {
                    session.visibility = VISIBLE
                }
                if(modesT != null) {
                    modesT.visibility = VISIBLE
                }
                // The inner session container is shown only when sessionEnabled is set, the same
                // rule the end of syncCheckedStates uses.
                if(AppContainer.instance().settings().sessionEnabled){
                    if (container != null){
                        container!!.visibility = VISIBLE
                    }
                }
                else{
                    if (container != null){
                        container!!.visibility = GONE
                    }
                }
            }
            else{
                if(session != null) {
                    session.visibility = GONE
                }
                if(modesT != null) {
                    modesT.visibility = GONE
                }
            }

            // In mode 0 the switch is shown if either language is available, the same rule that
            // syncCheckedStates applies.
            if(AppContainer.instance().settings().englishAvailable || AppContainer.instance().settings().frenchAvailable){
                if(bothTranslationsSwitch != null) {
                    bothTranslationsSwitch!!.visibility = VISIBLE
                }
            }
            else{
                if(bothTranslationsSwitch != null) {
                    bothTranslationsSwitch!!.visibility = GONE
                }
            }


            // When writing modes are off, only the writing and sentence containers are hidden. The
            // conjugation, times, questions, examples-mode and examples containers keep whatever
            // state a previous call or the layout left them in.
            if(AppContainer.instance().settings().writingModesEnabled) {
                modesC.visibility = VISIBLE
                modesW.visibility = VISIBLE
                modesTi.visibility = GONE
                questions.visibility = GONE
                modesE.visibility = VISIBLE
                examples.visibility = GONE
                sentences.visibility = VISIBLE
            }
            else{
                modesW.visibility = GONE
                sentences.visibility = GONE
            }

            if(AppContainer.instance().settings().kanjiModesEnabled) {
                modesK.visibility = VISIBLE
            }
            else{
                modesK.visibility = GONE
            }

            if(AppContainer.instance().settings().sentenceModesEnabled) {
                modesS.visibility = VISIBLE
            }
            else{
                modesS.visibility = GONE
            }
        }
        else if(mode == 1){
            // Mode 1 uses a fixed arrangement and reads no settings. It does not touch the session
            // section, the text-mode container or the inner session container, so those keep their
            // earlier state.
            test.visibility = GONE
            modesC.visibility = GONE
            modesW.visibility = VISIBLE
            modesTi.visibility = VISIBLE
            questions.visibility = VISIBLE
            modesE.visibility = GONE
            examples.visibility = VISIBLE

            modesK.visibility = GONE
            modesS.visibility = GONE
            sentences.visibility = GONE
        }
        else if(mode == 2){
            // Mode 2 hides the session section, the text-mode container and the common questions.
            // Kanji and sentence modes are always hidden here, while the writing group follows
            // testWritingModesEnabled in place of writingModesEnabled.
            if(session != null) {
                session.visibility = GONE
            }
            if(modesT != null) {
                modesT.visibility = GONE
            }
            test.visibility = VISIBLE
            commonQ.visibility = GONE

            if(AppContainer.instance().settings().testWritingModesEnabled) {
                modesC.visibility = VISIBLE
                modesW.visibility = VISIBLE
                modesTi.visibility = GONE
                questions.visibility = GONE
                modesE.visibility = VISIBLE
                examples.visibility = GONE
                sentences.visibility = VISIBLE
            }
            else{
                modesW.visibility = GONE
                sentences.visibility = GONE
            }

            modesK.visibility = GONE
            modesS.visibility = GONE
        }
        // Each visibility pass returns the scroll position to the top, so a mode switch starts at
        // the first section.
        if (scrollView != null) {
            scrollView!!.scrollTo(0, 0)
        }

        // These two calls run on every mode path and handle sections that are unrelated to each
        // other.
        refreshEnabledStates()
        refreshSessionSection()
    }

    /**
     * Shows the furigana options only while furiganaEnabled is set. updateOppositesDetail and
     * syncCheckedStates also call this method.
     */
    fun refreshSessionSection() {

        val b = findViewById<LinearLayout>(R.id.sessionFuriganaContainer)
        if (AppContainer.instance().settings().furiganaEnabled) {
            b.visibility = VISIBLE
        } else {
            b.visibility = GONE
        }

    }


    /**
     * lessonTypesEnabled controls two things at once: whether the container is shown and whether
     * its three radios accept input. Mode 0 applies this to the lesson-types layout and the second
     * radio group. Every other mode applies it to the main session settings and the first radio
     * group.
     */
    fun refreshEnabledStates() {
        if (mode == 0) {
            val lessonTypes = findViewById<LinearLayout>(R.id.lessonTypesLayout)
            if (AppContainer.instance().settings().lessonTypesEnabled) {
                lessonTypes.visibility = VISIBLE
            } else {
                lessonTypes.visibility = GONE
            }
            altLessonTypeRadio0?.isEnabled = AppContainer.instance().settings().lessonTypesEnabled
            altLessonTypeRadio1?.isEnabled = AppContainer.instance().settings().lessonTypesEnabled
            altLessonTypeRadio2?.isEnabled = AppContainer.instance().settings().lessonTypesEnabled
        } else {
            val sessionContainer =
                findViewById<LinearLayout>(R.id.sessionMainSettings)
            if (AppContainer.instance().settings().lessonTypesEnabled) {
                sessionContainer.visibility = VISIBLE
            } else {
                sessionContainer.visibility = GONE
            }
            lessonTypeRadio0?.isEnabled = AppContainer.instance().settings().lessonTypesEnabled
            lessonTypeRadio1?.isEnabled = AppContainer.instance().settings().lessonTypesEnabled
            lessonTypeRadio2?.isEnabled = AppContainer.instance().settings().lessonTypesEnabled
        }
    }

    /**
     * Copies each stored value into its widget. Out-of-range indices fall back to a fixed button:
     * lessonType and circleStyle check index 1, squareStyle and answerMode check 2, and
     * optionsMode checks 0. For example, a lessonType of 5 checks the middle radio in both
     * lesson-type groups.
     */
    fun syncCheckedStates() {

        // Both enable switches show the same lessonTypesEnabled value; updateTimerVisibility keeps
        // them matched after a user change.
        enableSwitch?.isChecked = AppContainer.instance().settings().lessonTypesEnabled
        enableAltSwitch?.isChecked = AppContainer.instance().settings().lessonTypesEnabled

        when (AppContainer.instance().settings().lessonType) {
            0 -> lessonTypeRadio0?.isChecked = true
            1 -> lessonTypeRadio1?.isChecked = true
            2 -> lessonTypeRadio2?.isChecked = true
            else -> lessonTypeRadio1?.isChecked = true
        }

        when (AppContainer.instance().settings().lessonType) {
            0 -> altLessonTypeRadio0?.isChecked = true
            1 -> altLessonTypeRadio1?.isChecked = true
            2 -> altLessonTypeRadio2?.isChecked = true
            else -> altLessonTypeRadio1?.isChecked = true
        }
        // Runs right after the lesson-type widgets are set, so the matching container and radios
        // are shown or enabled for the loaded value.
        refreshEnabledStates()

        furiganaSwitch?.isChecked = AppContainer.instance().settings().furiganaEnabled
        askQuestionsSwitch?.isChecked = AppContainer.instance().settings().askQuestions
        // Called right after the furigana switch is loaded, so the furigana section matches the
        // stored flag.
        refreshSessionSection()
        romajiSwitch?.isChecked = AppContainer.instance().settings().romajiEnabled
        englishSwitch?.isChecked =  AppContainer.instance().settings().englishEnabled
        frenchSwitch?.isChecked =  AppContainer.instance().settings().frenchEnabled
        audioSwitch?.isChecked =  AppContainer.instance().settings().audioEnabled


        readingsSwitch?.isChecked = AppContainer.instance().settings().readingsEnabled
        translationSwitch?.isChecked = AppContainer.instance().settings().translationEnabled
        bothTranslationsSwitch?.isChecked = AppContainer.instance().settings().bothTranslationsEnabled

        // This applies the language rule in every mode. refreshVisibility repeats it only in mode
        // 0, so in modes 1 and 2 this call's result is the one that stands.
        if(AppContainer.instance().settings().englishAvailable || AppContainer.instance().settings().frenchAvailable){
            bothTranslationsSwitch?.visibility = VISIBLE
        }
        else{
            bothTranslationsSwitch?.visibility = GONE
        }

        when (AppContainer.instance().settings().circleStyle) {
            0 -> circleStyleRadio0?.isChecked = true
            1 -> circleStyleRadio1?.isChecked = true
            2 -> circleStyleRadio2?.isChecked = true
            else -> circleStyleRadio1?.isChecked = true
        }


        when (AppContainer.instance().settings().squareStyle) {
            0 -> squareStyleRadio0?.isChecked = true
            1 -> squareStyleRadio1?.isChecked = true
            2 -> squareStyleRadio2?.isChecked = true
            else -> squareStyleRadio2?.isChecked = true
        }




        hintsSwitch?.isChecked = AppContainer.instance().settings().hintsEnabled
        strokeOrderSwitch?.isChecked = AppContainer.instance().settings().strokeOrderEnabled
        gridSwitch?.isChecked = AppContainer.instance().settings().gridEnabled
        autoCheckSwitch?.isChecked = AppContainer.instance().settings().autoCheckEnabled
        thirdFieldSwitch?.isChecked = AppContainer.instance().settings().thirdFieldEnabled
        firstQuestionSwitch?.isChecked = AppContainer.instance().settings().firstQuestionEnabled

        // Exactly one of the two types radios is checked, chosen by typesEnabled.
        if(AppContainer.instance().settings().typesEnabled) {
            typesYesRadio?.isChecked = true
        }
        else{
            typesNoRadio?.isChecked = true
        }

        secondQuestionSwitch?.isChecked = AppContainer.instance().settings().secondQuestionEnabled
        firstFieldSwitch?.isChecked = AppContainer.instance().settings().firstFieldEnabled
        secondFieldSwitch?.isChecked = AppContainer.instance().settings().secondFieldEnabled


        // Matches the visibility rule in onTypesChanged, so loading and changing the value give
        // the same layout.
        val ot2 = findViewById<LinearLayout>(R.id.o1TypesLayout)
        if (AppContainer.instance().settings().typesEnabled) {
            ot2.visibility = VISIBLE
        } else {
            ot2.visibility = GONE
        }

        when (AppContainer.instance().settings().answerMode) {
            0 -> answerModeRadio0?.isChecked = true
            1 -> answerModeRadio1?.isChecked = true
            2 -> answerModeRadio2?.isChecked = true
            else -> answerModeRadio2?.isChecked = true
        }

        questionHintsSwitch?.isChecked = AppContainer.instance().settings().questionHintsEnabled
        othersSwitch?.isChecked = AppContainer.instance().settings().othersEnabled
        extraToggleSwitch?.isChecked = AppContainer.instance().settings().extraToggleEnabled

        when (AppContainer.instance().settings().optionsMode) {
            0 -> optionsModeRadio0?.isChecked = true
            1 -> optionsModeRadio1?.isChecked = true
            2 -> optionsModeRadio2?.isChecked = true
            else -> optionsModeRadio0?.isChecked = true
        }

        // This container is the same view that userExampleView exposes.
        if (AppContainer.instance().settings().optionsEnabled) {
            optionsContainer?.visibility = VISIBLE
        } else {
            optionsContainer?.visibility = GONE
        }

        optionsSwitch?.isChecked = AppContainer.instance().settings().optionsEnabled
        primaryOptionSwitch?.isChecked = AppContainer.instance().settings().primaryOptionEnabled
        secondaryOptionSwitch?.isChecked = AppContainer.instance().settings().secondaryOptionEnabled
        primaryDetailSwitch?.isChecked = AppContainer.instance().settings().primaryDetailEnabled
        secondaryDetailSwitch?.isChecked = AppContainer.instance().settings().secondaryDetailEnabled
        tertiaryDetailSwitch?.isChecked = AppContainer.instance().settings().tertiaryDetailEnabled


        // The pickers' value listeners are attached later in init, so these assignments do not
        // write back while the view is being built.
        repeatPicker?.value = AppContainer.instance().settings().repeatCount
        lengthPicker?.value = AppContainer.instance().settings().sessionLength
        sessionSwitch?.isChecked = AppContainer.instance().settings().sessionEnabled

        // This is the same rule refreshVisibility applies to the inner session container in mode
        // 0.
        if (AppContainer.instance().settings().sessionEnabled) {
            container?.let { it.visibility = VISIBLE }
        } else {
            container?.let { it.visibility = GONE }
        }
    }

    /**
     * Use this method rather than assigning mode directly, because it also reapplies the section
     * visibility for the new mode.
     */
    fun setFor(index: Int) {
        mode = index
        refreshVisibility()
    }

    /**
     * The steps in this block run in order. The layout must be inflated before any lookup. The
     * widgets are synced before their listeners exist, and the last step applies the visibility
     * for the starting mode, 0.
     */
    init {

        // Inflating with this view as the parent attaches the layout's children here, which is why
        // the plain findViewById calls below find them.
        View.inflate(context, R.layout.settings_layout, this)


        scrollView = findViewById(R.id.sessionscrollView)
        container = findViewById(R.id.sessionContainer)

        lengthPicker = findViewById(R.id.lengthPicker)
        // The picker's minus and plus buttons are found by id inside the NumberPicker. Each gets a
        // ButtonTouchListener whose handler receives that listener and this view. The as? cast
        // leaves the button without a listener if the view is not a Button.
        val down = (lengthPicker?.findViewById<View>(R.id.decrement) as? Button)
        down?.setOnTouchListener(ButtonTouchListener(0).apply {
            handler = PickerHoldHandler(8, this, this@SettingsSession)
        })
        val increment = (lengthPicker?.findViewById<View>(R.id.increment) as? Button)
        increment?.setOnTouchListener(ButtonTouchListener(1).apply {
            handler = PickerHoldHandler(9, this, this@SettingsSession)
        })

        sessionSwitch = findViewById(R.id.sessionSwitch)
        repeatPicker = findViewById(R.id.repeatPicker)
        enableSwitch = findViewById(R.id.sessionEnableSwitch)

        lessonTypeRadio0 = findViewById(R.id.t0Radio0)
        lessonTypeRadio1 = findViewById(R.id.t0Radio1)
        lessonTypeRadio2 = findViewById(R.id.t0Radio2)

        circleStyleRadio0 = findViewById(R.id.j1Radio0)

        // Each style radio gets two drawables: the theme's single-choice indicator, resolved from
        // android.R.attr.listChoiceIndicatorSingle, and a picture chosen by Utils.isDayTheme.
        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom, so the indicator
        // sits above the text and the picture below it.
        var icon = Utils.getBitmapDrawable(context, if (Utils.isDayTheme(context)) R.drawable.checkbox_yes_day_circle else R.drawable.checkbox_yes_night_circle, resources)
        var typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true)
        var newButtonDrawable: Drawable? = DrawableUtils.getDrawable(context, typedValue.resourceId)
        circleStyleRadio0?.setCompoundDrawablesWithIntrinsicBounds(null, newButtonDrawable, null, icon)

        // The same pattern as the first circle radio, using the circle picture for the middle
        // choice.
        circleStyleRadio1 = findViewById(R.id.j1Radio1)
        icon = Utils.getBitmapDrawable(context, if (Utils.isDayTheme(context)) R.drawable.checkbox_both_day_circle else R.drawable.checkbox_both_night_circle, resources)
        typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true)
        newButtonDrawable = DrawableUtils.getDrawable(context, typedValue.resourceId)
        circleStyleRadio1?.setCompoundDrawablesWithIntrinsicBounds(null, newButtonDrawable, null, icon)

        // The same pattern, using the circle picture for the third choice.
        circleStyleRadio2 = findViewById(R.id.j1Radio2)
        icon = Utils.getBitmapDrawable(context, if (Utils.isDayTheme(context)) R.drawable.checkbox_no_day_circle else R.drawable.checkbox_no_night_circle, resources)
        typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true)
        newButtonDrawable = DrawableUtils.getDrawable(context, typedValue.resourceId)
        circleStyleRadio2?.setCompoundDrawablesWithIntrinsicBounds(null, newButtonDrawable, null, icon)

        enableAltSwitch = findViewById(R.id.sessionEnableAltSwitch)
        altLessonTypeRadio0 = findViewById(R.id.t02Radio0)
        altLessonTypeRadio1 = findViewById(R.id.t02Radio1)
        altLessonTypeRadio2 = findViewById(R.id.t02Radio2)

        // The square radios follow the circle radios' pattern, using the square pictures.
        squareStyleRadio0 = findViewById(R.id.k1Radio0)
        icon = Utils.getBitmapDrawable(context, if (Utils.isDayTheme(context)) R.drawable.checkbox_yes_day_square else R.drawable.checkbox_yes_night_square, resources)
        typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true)
        newButtonDrawable = DrawableUtils.getDrawable(context, typedValue.resourceId)
        squareStyleRadio0?.setCompoundDrawablesWithIntrinsicBounds(null, newButtonDrawable, null, icon)

        squareStyleRadio1 = findViewById(R.id.k1Radio1)
        icon = Utils.getBitmapDrawable(context, if (Utils.isDayTheme(context)) R.drawable.checkbox_both_day_square else R.drawable.checkbox_both_night_square, resources)
        typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true)
        newButtonDrawable = DrawableUtils.getDrawable(context, typedValue.resourceId)
        squareStyleRadio1?.setCompoundDrawablesWithIntrinsicBounds(null, newButtonDrawable, null, icon)

        squareStyleRadio2 = findViewById(R.id.k1Radio2)
        icon = Utils.getBitmapDrawable(context, if (Utils.isDayTheme(context)) R.drawable.checkbox_no_day_square else R.drawable.checkbox_no_night_square, resources)
        typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true)
        newButtonDrawable = DrawableUtils.getDrawable(context, typedValue.resourceId)
        squareStyleRadio2?.setCompoundDrawablesWithIntrinsicBounds(null, newButtonDrawable, null, icon)


        furiganaSwitch = findViewById(R.id.sessionFuriganaSwitch)
        askQuestionsSwitch = findViewById(R.id.askQuestionsSwitch)

        romajiSwitch = findViewById(R.id.sessionRomajiSwitch)
        englishSwitch = findViewById(R.id.sessionEnglishSwitch)
        frenchSwitch = findViewById(R.id.sessionFrenchSwitch)
        audioSwitch = findViewById(R.id.sessionAudioSwitch)

        readingsSwitch = findViewById(R.id.iSwitch)
        translationSwitch = findViewById(R.id.r0Switch)
        bothTranslationsSwitch = findViewById(R.id.s0Switch)

        // The label is made of two localized strings joined by a newline, so the switch text shows
        // on two lines.
        if(bothTranslationsSwitch != null) {
            val s = "${Utils.getLocalizedString(context, R.string.session_english)}\n${Utils.getLocalizedString(context, R.string.session_french)}"
            bothTranslationsSwitch!!.text = s
        }

        hintsSwitch  = findViewById(R.id.i1Switch)
        strokeOrderSwitch  = findViewById(R.id.n1Switch)
        gridSwitch  = findViewById(R.id.l1Switch)
        autoCheckSwitch  = findViewById(R.id.m1Switch)
        typesYesRadio = findViewById(R.id.yesO1)
        typesNoRadio = findViewById(R.id.noO1)
        firstQuestionSwitch = findViewById(R.id.question1Switch)
        thirdFieldSwitch = findViewById(R.id.field3Switch)
        secondQuestionSwitch = findViewById(R.id.question2Switch)
        firstFieldSwitch = findViewById(R.id.field1Switch)
        secondFieldSwitch = findViewById(R.id.field2Switch)
        answerModeRadio0  = findViewById(R.id.jt21Radio0)
        answerModeRadio1  = findViewById(R.id.jt21Radio1)
        answerModeRadio2  = findViewById(R.id.jt21Radio2)
        questionHintsSwitch  = findViewById(R.id.qt21Switch)
        othersSwitch  = findViewById(R.id.others1Switch)
        extraToggleSwitch  = findViewById(R.id.pToggleSwitch)


        optionsContainer = findViewById(R.id.j1Container)
        optionsModeRadio0  = findViewById(R.id.m1Radio0)
        optionsModeRadio1  = findViewById(R.id.m1Radio1)
        optionsModeRadio2  = findViewById(R.id.m1Radio2)

        optionsSwitch  = findViewById(R.id.bigJ1Switch)
        primaryOptionSwitch  = findViewById(R.id.bigK1Switch)
        secondaryOptionSwitch  = findViewById(R.id.bigL1Switch)
        primaryDetailSwitch  = findViewById(R.id.e1Switch)
        secondaryDetailSwitch  = findViewById(R.id.f1Switch)
        tertiaryDetailSwitch  = findViewById(R.id.g1Switch)

        // Syncing before any listener is attached means the isChecked assignments inside it
        // trigger no write-back and no handler side effects. In refresh, which runs after
        // construction, the listeners are attached, so a widget whose state actually changes there
        // does fire its listener.
        syncCheckedStates()

        if(translationSwitch != null) {
            // Across this view, SettingToggleListener receives the codes 20 through 29, each
            // exactly once.
            translationSwitch!!.setOnCheckedChangeListener(SettingToggleListener(20))
        }

        bothTranslationsSwitch?.setOnCheckedChangeListener(SettingToggleListener(22))

        firstQuestionSwitch?.setOnCheckedChangeListener(SettingToggleListener(27))

        // Across this view, SettingsFlagListener receives the codes 0 through 14, each exactly
        // once.
        secondQuestionSwitch?.setOnCheckedChangeListener(SettingsFlagListener(3))

        firstFieldSwitch?.setOnCheckedChangeListener(SettingsFlagListener(10))

        secondFieldSwitch?.setOnCheckedChangeListener(SettingsFlagListener(12))

        // SessionSwitchListener is always given this view, together with one code; across this
        // view those codes cover 0 through 24, each used exactly once.
        typesYesRadio?.setOnCheckedChangeListener(SessionSwitchListener(this, 18))

        typesNoRadio?.setOnCheckedChangeListener(SessionSwitchListener(this, 19))

        enableSwitch?.setOnCheckedChangeListener(SessionSwitchListener(this, 20))

        lessonTypeRadio0?.setOnCheckedChangeListener(SessionSwitchListener(this, 21))

        lessonTypeRadio1?.setOnCheckedChangeListener(SessionSwitchListener(this, 5))

        lessonTypeRadio2?.setOnCheckedChangeListener(SessionSwitchListener(this, 8))

        enableAltSwitch?.setOnCheckedChangeListener(SessionSwitchListener(this, 15))

        altLessonTypeRadio0?.setOnCheckedChangeListener(SessionSwitchListener(this, 17))

        altLessonTypeRadio1?.setOnCheckedChangeListener(SessionSwitchListener(this, 22))

        altLessonTypeRadio2?.setOnCheckedChangeListener(SessionSwitchListener(this, 23))

        furiganaSwitch?.setOnCheckedChangeListener(SessionSwitchListener(this, 24))

        askQuestionsSwitch?.setOnCheckedChangeListener(SettingsFlagListener(13))

        romajiSwitch?.setOnCheckedChangeListener(SettingsFlagListener(14))

        englishSwitch?.setOnCheckedChangeListener(SettingToggleListener(21))

        frenchSwitch?.setOnCheckedChangeListener(SettingToggleListener(23))

        audioSwitch?.setOnCheckedChangeListener(SettingToggleListener(24))

        readingsSwitch?.setOnCheckedChangeListener(SettingToggleListener(25))

        circleStyleRadio0?.setOnCheckedChangeListener(SessionSwitchListener(this, 0))

        circleStyleRadio1?.setOnCheckedChangeListener(SessionSwitchListener(this, 1))

        circleStyleRadio2?.setOnCheckedChangeListener(SessionSwitchListener(this, 2))

        squareStyleRadio0?.setOnCheckedChangeListener(SessionSwitchListener(this, 3))

        squareStyleRadio1?.setOnCheckedChangeListener(SessionSwitchListener(this, 4))

        squareStyleRadio2?.setOnCheckedChangeListener(SessionSwitchListener(this, 6))

        hintsSwitch?.setOnCheckedChangeListener(SettingToggleListener(26))

        strokeOrderSwitch?.setOnCheckedChangeListener(SettingToggleListener(28))

        gridSwitch?.setOnCheckedChangeListener(SettingToggleListener(29))

        autoCheckSwitch?.setOnCheckedChangeListener(SettingsFlagListener(0))

        thirdFieldSwitch?.setOnCheckedChangeListener(SettingsFlagListener(1))

        // The size label and the seek bar below both start from the stored sizeLevel.
        sizeValueText = findViewById(R.id.hValueText)

        if (sizeValueText != null) {
            sizeValueText!!.text = AppContainer.instance().settings().sizeLevel.toString()
        }
        // For example, a stored sizeLevel of 7 gives a progress of 2.
        var seekBar = findViewById<SeekBar?>(R.id.hSeek)

        // The seek bar starts at 0 while the stored value starts at 5
        if (seekBar != null) {
            seekBar.setProgress(AppContainer.instance().settings().sizeLevel - 5)
        }
        // The change listener is attached after setProgress, so the starting position does not
        // reach SessionSeekListener.
        if (seekBar != null) {
            (seekBar as SeekBar?)!!.setOnSeekBarChangeListener(SessionSeekListener(this))
        }
        // The size bar's touch listener gets code 0, and the kanji bar below gets code 1.
        if (seekBar != null) {
            (seekBar as SeekBar?)!!.setOnTouchListener(SessionTouchListener(this, 0))
        }

                // The label shows the kanji-only text for kanjiMode 0, the avoid-kanji text for 1,
                // and the ignore-levels text for any other value.
                kanjiModeText = findViewById(R.id.pValueText)
                if (kanjiModeText != null) {
                    kanjiModeText!!.text =
                        if (AppContainer.instance().settings().kanjiMode == 0) context.getString( R.string.session_kanji_only)
                        else if (AppContainer.instance().settings().kanjiMode == 1) context.getString(R.string.session_avoid_kanji)
                        else context.getString(R.string.session_ignore_levels)
                }
                // Unlike the size bar, the kanji bar's progress is kanjiMode itself with no
                // offset; a kanjiMode of 2 gives progress 2 and the ignore-levels label.
                seekBar = findViewById(R.id.pSeek)
                if (seekBar != null) {
                    seekBar.setProgress(AppContainer.instance().settings().kanjiMode)
                }
                if (seekBar != null) {
                    (seekBar as SeekBar?)!!.setOnSeekBarChangeListener(SettingsSeekListener(this, context))
                }
                if (seekBar != null) {
                    (seekBar as SeekBar?)!!.setOnTouchListener(SessionTouchListener(this, 1))
                }


        // These listeners are attached after syncCheckedStates has already checked one answer-mode
        // radio, so that initial check is not written back.
        answerModeRadio0?.setOnCheckedChangeListener(SessionSwitchListener(this, 7))

        answerModeRadio1?.setOnCheckedChangeListener(SessionSwitchListener(this, 9))

        answerModeRadio2?.setOnCheckedChangeListener(SessionSwitchListener(this, 10))

        questionHintsSwitch?.setOnCheckedChangeListener(SettingsFlagListener(2))

        othersSwitch?.setOnCheckedChangeListener(SettingsFlagListener(4))

        extraToggleSwitch?.setOnCheckedChangeListener(SettingsFlagListener(5))

        optionsModeRadio0?.setOnCheckedChangeListener(SessionSwitchListener(this, 11))

        optionsModeRadio1?.setOnCheckedChangeListener(SessionSwitchListener(this, 12))

        optionsModeRadio2?.setOnCheckedChangeListener(SessionSwitchListener(this, 13))

        optionsSwitch?.setOnCheckedChangeListener(SessionSwitchListener(this, 14))

        primaryOptionSwitch?.setOnCheckedChangeListener(SettingsFlagListener(6))

        secondaryOptionSwitch?.setOnCheckedChangeListener(SettingsFlagListener(7))

        primaryDetailSwitch?.setOnCheckedChangeListener(SettingsFlagListener(8))

        secondaryDetailSwitch?.setOnCheckedChangeListener(SettingsFlagListener(9))

        tertiaryDetailSwitch?.setOnCheckedChangeListener(SettingsFlagListener(11))



        // Both picker listeners store the new value directly in the settings; the action argument
        // is ignored.
        repeatPicker?.setValueChangedListener { value, action -> AppContainer.instance().settings().repeatCount = value; };
        lengthPicker?.setValueChangedListener{value, _ -> AppContainer.instance().settings().sessionLength = value}
        sessionSwitch?.setOnCheckedChangeListener(SessionSwitchListener(this, 16))

        // Both buttons are looked up by id, and the safe call skips one the layout does not
        // contain.
        findViewById<ImageButton>(R.id.sessionSettings)?.setOnClickListener( SettingsClickListener(this, 8))
        findViewById<ImageButton>(R.id.sessionSettingsResources)?.setOnClickListener( ReferenceClickListener(2, context, this))
        // This first pass runs with mode at its starting value, 0; callers switch modes afterwards
        // through setFor.
        refreshVisibility()
    }

    /** The options section, which the options switch shows or hides. */
    @JvmField
    val userExampleView: View? = optionsContainer

    /** The session section, which the session switch shows or hides. */
    @JvmField
    val usefulWordView: View? = container

    /**
     * Each toggle method below forwards its button unchanged to one on*Changed handler. This one
     * goes to the circle-style handler, and the next one to the square-style handler.
     */
    fun toggleModeSwitch(buttonView: CompoundButton) = onCircleStyleChanged(buttonView)

    fun toggleFilterSwitch(buttonView: CompoundButton) = onSquareStyleChanged(buttonView)

    fun toggleOrderSwitch(buttonView: CompoundButton) = onLessonTypeChanged(buttonView)

    fun toggleDisplaySwitch(buttonView: CompoundButton) = onAnswerModeChanged(buttonView)

    fun toggleInputSwitch(buttonView: CompoundButton) = onOptionsModeChanged(buttonView)

    /**
     * This method reaches the second lesson-type group's handler, which writes the same lessonType
     * setting as toggleOrderSwitch.
     */
    fun toggleAnswerSwitch(buttonView: CompoundButton) = onAltLessonTypeChanged(buttonView)

    fun toggleReviewSwitch(buttonView: CompoundButton) = onTypesChanged(buttonView)

    /**
     * After one lesson-type switch changed: the other one shows the same value, and the lesson
     * types are shown or hidden with it.
     */
    fun updateTimerVisibility() {
        // The switch the user just flipped already matches the stored value, so only the other one
        // is set. Setting it fires that switch's own change listener.
        val enabled = AppContainer.instance().settings().lessonTypesEnabled
        if (enableSwitch != null && enableSwitch.isChecked != enabled) enableSwitch.isChecked = enabled
        if (enableAltSwitch != null && enableAltSwitch.isChecked != enabled) enableAltSwitch.isChecked = enabled
        // Runs after both switches match, so the lesson-type containers and radios follow the new
        // value.
        refreshEnabledStates()
    }

    /**
     * Reapplies only the furigana section.
     */
    fun updateOppositesDetail() = refreshSessionSection()

    /** The drawer this view sits in; the close button closes it. */
    fun setDrawerLayout(layout: DrawerLayout?) {
        // This assigns the property, whose setter carries the renamed JVM name.
        drawerLayout = layout
    }

    /** Shows the stored settings again, after the session changed some of them. */
    fun refresh() {
        // The widgets are synced first; the section visibility for the current mode is then
        // applied and the scroll is reset to the top.
        syncCheckedStates()
        refreshVisibility()
    }

    /** Shows the sections of the current mode again. */
    fun refreshUi() = refreshVisibility()

    companion object {
        // This is the starting value for mode, hostType, sessionType and sSelection.
        const val DEFAULT_FOR = 0

        /** The layout every session drawer inflates. */
        const val screenId = R.layout.settings_layout

        /** The mode a new drawer starts in. */
        const val staticFlag = DEFAULT_FOR

        /** The mode the drawer built last was set for. */
        @JvmField
        var sSelection = DEFAULT_FOR
    }
}
