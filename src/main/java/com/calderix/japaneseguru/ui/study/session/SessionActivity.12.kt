package com.calderix.japaneseguru.ui.study.session

import androidx.core.view.ViewCompat as d0_2

import app.database.Verb

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.views.SettingsSession
import androidx.appcompat.content.res.AppCompatResources

/**
 * Hosts the welcome, session and results screens from one layout, session_activity, and looks up
 * every view once in onCreate. Fields marked internal are read and written by the listener and
 * runnable classes, which get this activity plus an integer code.
 */
class SessionActivity : CustomActivity() {

    internal var textViewDescription: TextView? = null
    private var layoutItemsNew: LinearLayout? = null
    private var layoutItemsLearning: LinearLayout? = null
    private var layoutItemsReviewing: LinearLayout? = null
    private var textViewItemsNew: TextView? = null
    private var textViewItemsLearning: TextView? = null
    private var textViewItemsReviewing: TextView? = null
    private var textViewItemsTotal2: TextView? = null
    internal var buttonStart: MaterialButton? = null
    internal var frameAdviceWelcome: MaterialCardView? = null
    internal var frameCancelSession: LinearLayout? = null
    private var textViewCancelSession: TextView? = null
    internal var frameResetSettings: LinearLayout? = null
    internal var frameListExclusions: LinearLayout? = null
    internal var switchListExclusions: SwitchCompat? = null
    internal var frameListExclusionsForced: LinearLayout? = null
    internal var switchListExclusionsForced: SwitchCompat? = null
    private var frameForceScore: LinearLayout? = null
    private var switchForceScore: SwitchCompat? = null
    internal var frameListAdded: LinearLayout? = null
    internal var switchListAdded: SwitchCompat? = null
    private var cardViewSortType: MaterialCardView? = null
    private var frameListSort: LinearLayout? = null
    private var frameListSortOrder: LinearLayout? = null
    private var buttonListSortType1: RadioButton? = null
    private var buttonListSortType2: RadioButton? = null
    private var buttonListSortType3: RadioButton? = null
    private var buttonListSortOrderLevel1: RadioButton? = null
    private var buttonListSortOrderLevel2: RadioButton? = null
    private var buttonListSortOrderDate1: RadioButton? = null
    private var buttonListSortOrderDate2: RadioButton? = null
    internal var frameTotalExclusion: LinearLayout? = null
    internal var switchReading: SwitchCompat? = null
    internal var switchTranslation: SwitchCompat? = null
    internal var switchWriting: SwitchCompat? = null
    private var switchNotifications: SwitchCompat? = null
    private var imageState: ImageView? = null
    private var progressLevel: CircularProgressBar? = null
    private var spinnerFlashcards: TextView? = null
    private var hostFragment: FragmentContainerView? = null
    private var layoutToolbar: FrameLayout? = null
    private var frameProgress: FrameLayout? = null
    internal var progressBar: RoundCornerProgressBar? = null
    internal var buttonEasy: MaterialButton? = null
    internal var buttonHard: MaterialButton? = null
    internal var buttonNext: MaterialButton? = null
    private var imageResults: ImageView? = null
    private var cardViewResults: CardView? = null
    private var buttonResultsContinue: MaterialButton? = null
    private var buttonResultsStart: MaterialButton? = null
    private var buttonResultsClose: MaterialButton? = null
    internal var progressBarLoading: ProgressBar? = null
    private var progressBarResults: ProgressBar? = null
    private var cardPronunciationToggles: MaterialCardView? = null
    private var switchPronunciationListen: SwitchCompat? = null
    private var switchPronunciationSpeak: SwitchCompat? = null
    private var switchPronunciationTranscription: SwitchCompat? = null
    private var layoutScoreItems: LinearLayout? = null
    private var textViewItemsTotal: TextView? = null
    private var layoutItemsErrors: LinearLayout? = null
    private var textViewItemsErrors: TextView? = null
    private var layoutCustomSession: LinearLayout? = null
    private var layoutCustomSessionInformation: LinearLayout? = null
    private var switchCustomSession: SwitchCompat? = null
    private var layoutCustomSessionOptions: LinearLayout? = null
    private var switchDisableProgress: SwitchCompat? = null
    private var textViewDisableProgress: TextView? = null
    private var buttonCustomSession: LinearLayout? = null
    private var imageViewCustomSessionButton: ImageView? = null
    private var textViewCustomSessionButton: TextView? = null
    private var separatorCustomSession: View? = null
    private var layoutFrameListOrder: LinearLayout? = null
    private var switchListOrder: SwitchCompat? = null
    private var frameItemOrder: LinearLayout? = null
    private var switchItemOrder: SwitchCompat? = null
    private var cardViewItems: CardView? = null
    private var layoutCurrentSection: FlexboxLayout? = null
    private var cardViewSections: MaterialCardView? = null
    private var layoutSectionsWarning: LinearLayout? = null
    private var textViewCurrentSectionCount: TextView? = null
    private var textViewCurrentSection: TextView? = null
    private var layoutNextSection: LinearLayout? = null
    private var buttonNextSection: LinearLayout? = null
    private var switchNoProgress: SwitchCompat? = null
    private var scrollViewWelcome: ScrollView? = null
    private var scrollViewResults: ScrollView? = null
    private var frameAdviceResults: MaterialCardView? = null
    internal var frameTotalExclusionResults: LinearLayout? = null
    private var layoutResults: FrameLayout? = null
    private var layoutWelcome: FrameLayout? = null
    internal var currentView: FrameLayout? = null
    private var drawerLayout: DrawerLayout? = null
    private var layoutSession: LinearLayout? = null
    private var layoutSpinnerFlashcards: MaterialCardView? = null
    private var layoutListen: LinearLayout? = null
    private var layoutSpeak: LinearLayout? = null
    private var chronometer: Chronometer? = null
    internal var settings: SettingsSession? = null
    private var cardViewCustomSession: MaterialCardView? = null
    private var frameOptionGroup: LinearLayout? = null
    private var layoutOptionGroup: LinearLayout? = null
    private var imageviewOptionGroup: ImageView? = null
    private var layoutSections: LinearLayout? = null
    private var imageViewSections: ImageView? = null
    private var imageViewSpinnerFlashcards: ImageView? = null
    internal var layoutSessionPending: LinearLayout? = null
    private var textViewCancelSessionPending: TextView? = null
    private var textViewExclusions: TextView? = null
    private var textViewListen: TextView? = null
    private var imageListen: ImageView? = null
    private var imageSpeak: ImageView? = null
    /**
     * Stays false until the list check later in onCreate.
     */
    internal var isSession = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the latest instance in the companion object so static code can reach the live
        // screen. Each new onCreate replaces the previous reference, and this happens before any
        // view lookup.
        instance = this
        // Marks the study lists as being inside a session before any views are built.
        StudyListsFragment.session = true

        // The activity is locked to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.statusBarColor = Utils.getColor(this, R.color.blueBackgroundIntro)
        // The navigation bar is orange below API 26 (O) and dark blue from API 26 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.navigationBarColor = Utils.getColor(this, R.color.colorPracticeOrange)
        } else {
            window.navigationBarColor = Utils.getColor(this, R.color.darkBlue)
        }

        // A missing extra, or one that is not a Verb, falls back to a fresh Verb() instead of
        // throwing ClassCastException.
        drawingList = intent.getSerializableExtra("drawingList") as? Verb ?: Verb()

        // Defaults to true when the extra is absent or not a Boolean.
        learn = intent?.getSerializableExtra("learn") as? Boolean ?: true

        setContentView(R.layout.session_activity)
        currentView = findViewById(R.id.coordinator_layout)

        chronometer = findViewById(R.id.chronometer_session)
        // The tick listener is built with code 3 and a reference to this activity.
        chronometer?.setOnChronometerTickListener(ChronometerTickListener(this, 3))

        drawerLayout = findViewById(R.id.drawerLayoutSession)
        settings = findViewById(R.id.settings_option_menu)
        settings?.setDrawerLayout(drawerLayout)
        settings?.setFor(0)

        setSupportActionBar(findViewById(R.id.toolbar_session))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setTitle("")
        // The title is cleared on the activity and on the toolbar so no label shows beside the
        // navigation icon.
        title = ""
        toolbar = findViewById(R.id.toolbar_session)
        toolbar?.title = ""
        toolbar?.setNavigationIcon(R.drawable.ic_menu_white_24dp)
        // The menu icon is routed through click code 2.
        toolbar?.setNavigationOnClickListener(SessionClickListener(this, 2))


        // Gaps are shown only on tablets whose root view is more than 2048 px tall. For example, a
        // height of 2100 gives 1050 > 1024 and shows them, while 2048 gives exactly 1024 and does
        // not. A null view counts as 0.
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

        //**WELCOME**//
        layoutWelcome = findViewById(R.id.session_layout_welcome)
        scrollViewWelcome = findViewById(R.id.welcome_scroll_view)
        // Adds 50 dp of horizontal padding on tablets. The top and bottom padding are set to 0.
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
        // The !! throws NullPointerException at once if the layout lacks this card. Every card in
        // this activity gets 14f on large screens and 7f otherwise.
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
        // The welcome loader starts visible. The results loader below starts hidden.
        progressBarLoading?.visibility = View.VISIBLE
        frameAdviceWelcome = findViewById(R.id.session_welcome_frame_advice_welcome)
        frameListExclusions = findViewById(R.id.session_welcome_frame_list_exclusions)
        switchListExclusions = findViewById(R.id.session_welcome_switch_list_exclusions)

        switchListExclusions?.apply {
            isChecked =
                    ApplicationController.controller.preferences.listExclusionsEnabled
        }
        // The listener is attached only after isChecked is restored from preferences. Setting
        // isChecked with a listener already attached would fire it and write the value straight
        // back as if the user had toggled it. Every switch and radio button below follows this
        // order.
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
            // New or favourite-5 sessions take forceScoreWhenNew; any other list takes
            // forceScoreWhenOther.
            isChecked = if (drawingList.defaultText.isEmpty() || drawingList.isFavorite == 5) {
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
        // sortType 0 and 1 map to the first two buttons; any other value, including out-of-range
        // ones, selects the third.
        when (ApplicationController.controller.preferences.sortType) {
            0 -> buttonListSortType1?.isChecked = true
            1 -> buttonListSortType2?.isChecked = true
            else -> buttonListSortType3?.isChecked = true
        }
        toggleListSortOrderLevel = findViewById(R.id.segmentedListSortOrderLevel)
        buttonListSortOrderLevel1 = findViewById(R.id.buttonListSortOrderLevel1)
        buttonListSortOrderLevel2 = findViewById(R.id.buttonListSortOrderLevel2)
        // The level and date toggles both read the same sortOrder, so whichever one is visible
        // shows the same direction.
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
        // Checked-listener codes 0 to 22 each appear exactly once across this method.
        // Click-listener codes 0 to 17 are likewise unique, so a new control needs an unused code.
        buttonListSortType1?.setOnCheckedChangeListener(SessionCheckedListener(this, 19))
        buttonListSortType2?.setOnCheckedChangeListener(SessionCheckedListener(this, 20))
        buttonListSortType3?.setOnCheckedChangeListener(SessionCheckedListener(this, 21))
        buttonListSortOrderLevel1?.setOnCheckedChangeListener(SessionCheckedListener(this, 22))
        buttonListSortOrderLevel2?.setOnCheckedChangeListener(SessionCheckedListener(this, 0))
        buttonListSortOrderDate1?.setOnCheckedChangeListener(SessionCheckedListener(this, 1))
        buttonListSortOrderDate2?.setOnCheckedChangeListener(SessionCheckedListener(this, 2))
        // Sort type 0 has no order choice. Type 1 orders by date, and any other type orders by
        // level, so exactly one order toggle is visible.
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
        val spannableStringResetSettings =
                SpannableString(Utils.getString(this, R.string.action_clear_answers))
        // The underline spans the whole string, from 0 to its length.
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
        // OR-ing in the underline flag keeps any paint flags already set on the text.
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
        // Same 14f/7f rule as the cards, applied to the session toolbar.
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
        // Mirrors the welcome scroll view padding so both screens line up on tablets.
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
        // Hidden until results are being loaded.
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
        // The preference used depends on isSession's value at this point in onCreate.
        switchCustomSession?.isChecked =
                if (isSession) ApplicationController.controller.preferences.customSessionActive
                else ApplicationController.controller.preferences.customSessionInactive
        switchCustomSession?.setOnCheckedChangeListener(SessionCheckedListener(this, 10))
        layoutCustomSessionOptions = findViewById(R.id.session_layout_custom_session_options)
        switchDisableProgress = findViewById(R.id.session_switch_disable_progress)
        textViewDisableProgress = findViewById(R.id.session_text_disable_progress)
        // The explanatory text is shown only while progress is disabled, and it matches the switch
        // state set next.
        textViewDisableProgress?.visibility = if (ApplicationController.controller.preferences.disableProgress) View.VISIBLE else View.GONE
        switchDisableProgress?.apply {
            isChecked = ApplicationController.controller.preferences.disableProgress
        }
        switchDisableProgress?.setOnCheckedChangeListener(SessionCheckedListener(this, 11))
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
        // The arrow is rotated 90 degrees when the option group is expanded and 0 when collapsed.
        // It reads the visibility set just above, so the two steps must stay in this order.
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
        // The item-order option appears only while list ordering is enabled.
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
        textViewCancelSessionPending?.apply {
            paintFlags = textViewSessionPending!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        layoutSessionPending?.setOnClickListener(SessionClickListener(this, 16))
        textViewExclusions = findViewById(R.id.session_text_exclusions)
        layoutSectionsWarning = findViewById(R.id.session_layout_sections_warning)
        layoutSpinnerFlashcards = findViewById(R.id.cardViewSpinner)
        d0_2.setElevation(layoutSpinnerFlashcards!!, if (Utils.isLargeScreen(this)) 14f else 7f)
        spinnerFlashcards = findViewById(R.id.spinnerFlashcards)
        onCreateSetButtonFlashcards(this)
        imageViewSpinnerFlashcards = findViewById(R.id.session_image_spinner)
        // The spinner arrow is always shown when the screen opens.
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


        // Companion fields outlive any single activity, so the listen and speak flags are cleared
        // on every creation before updatePronunciationSwitches runs.
        listenDisabled = false
        speakDisabled = false
        updatePronunciationSwitches()
        // A plain practice session is one with no list text or with isFavorite equal to 5.
        // Otherwise the screen presents a specific list. The force-score switch above uses the
        // same test to pick its preference.
        isSession =
                (drawingList.defaultText.isEmpty() || drawingList.isFavorite == 5)
        if (isSession) {
            textViewDescription?.visibility = View.GONE
            textViewTitle?.text = "-"
            buttonStart?.icon = AppCompatResources.getDrawable(this, R.drawable.ic_play_24dp)
            textViewTitle2?.text = Utils.getString(this, R.string.practice_and_test_today)
            textViewTitle2?.visibility = View.VISIBLE
            textViewTitle3?.text = Utils.getString(this, R.string.what_you_can_do)
            textViewTitle3?.visibility = View.VISIBLE
            // The fourth title appears only when the list text is empty, not for a favourite-5
            // list that has text.
            if (drawingList.defaultText.isEmpty()) {
                textViewTitle4?.text = "-"
                textViewTitle4?.visibility = View.VISIBLE
            }
        } else {
            textViewTitle2?.text = Utils.getString(this, R.string.practice_on)
            textViewTitle2?.visibility = View.VISIBLE
            // Splits the string at " - " so each half sits on its own line.
            textViewTitle3?.text = Utils.getString(
                    this,
                    R.string.press_start_and_a_learn_session_will_begin
            ).replace(" - ", "\n")
            textViewTitle3?.visibility = View.VISIBLE
            // For isFavorite 10 the kana text is loaded into the description, yet the description
            // stays hidden like in every other case.
            when (drawingList.isFavorite) {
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

        // With RECORD_AUDIO already granted, speech is enabled at once. Otherwise the permission
        // is requested and the answer arrives asynchronously, so speechDisabled is left unchanged
        // here. It starts as true in the companion object.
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

        // Posting to the view queues the runnable with code 6 for after onCreate returns, rather
        // than running it during view setup.
        currentView?.post(SessionActivityRunnable(this, 6))
    }

    /**
     * State shared by all instances of this activity. It persists between openings until
     * overwritten.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: SessionActivity? = null
        private var listenDisabled = false
        private var speakDisabled = false
        /**
         * Speech starts disabled and becomes enabled only once RECORD_AUDIO is found granted.
         */
        private var speechDisabled = true
    }
}
