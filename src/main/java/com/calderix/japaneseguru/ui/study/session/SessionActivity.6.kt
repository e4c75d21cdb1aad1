package com.calderix.japaneseguru.ui.study.session

import app.dialog.DialogClickListener
import app.auth.DismissListener
import app.database.Verb
import app.dialog.DialogMode
import app.dialog.RadioChangeListener
import app.dialog.ActionDialog as SessionDialogHolder
import androidx.core.view.ViewCompat as Q_2
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.views.SettingsSession
import helpers.LogHelper

class SessionActivity : CustomActivity() {

    /**
     * A null list makes the pending-session cancel tap do nothing.
     */
    private var drawingList: Verb? = Verb()

    private var buttonCustomSession: LinearLayout? = null
    private var layoutWelcome: FrameLayout? = null
    private var textViewDisableProgress: TextView? = null
    /**
     * Selects which preference the inclusion switch edits: sessionInclusion when true,
     * customSessionInclusion when false.
     */
    private var isSession = false
    private var textViewCancelSessionPending: TextView? = null
    /**
     * When false, the exclusion switch skips its reload, so the switch can be set from code
     * without side effects.
     */
    private var handleEvent = true
    private var frameItemOrder: LinearLayout? = null
    private var imageviewOptionGroup: ImageView? = null
    private var frameOptionGroup: LinearLayout? = null
    private var cardViewSortType: MaterialCardView? = null
    private var imageViewSections: ImageView? = null
    private var buttonNextSection: LinearLayout? = null
    private var currentSectionId = "-"
    private var hasSections = false
    private var currentView: FrameLayout? = null

    private var settings: SettingsSession? = null

    /**
     * Shared by every debounced view here, so a tap on one blocks taps on all of them for 1000 ms.
     */
    private var lastClickTime: Long = 0

    companion object {
        /**
         * The companion holds a live activity reference; lint's leak warning is suppressed, so it
         * keeps the activity alive for as long as it is set.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: SessionActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reloads only while the welcome layout is visible and events are handled;
        // checkDefaultSettings runs on every change.
        findViewById<SwitchMaterial>(R.id.switchExclusionForced)?.setOnCheckedChangeListener { buttonView, isChecked ->

            if (handleEvent && layoutWelcome?.visibility == View.VISIBLE) {
                exclusionForcedSwitchChecked(buttonView, isChecked)
                if (isSession)
                    // The session is refreshed before loadItems so the reload sees the new
                    // exclusion state.
                    ApplicationController.instance!!.database.refreshSession()
                loadItems()
            }
            checkDefaultSettings()
        }

        //--------------- Switches


        findViewById<SwitchMaterial>(R.id.switchShowSpellingToggle)?.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked != ApplicationController.instance!!.preferences!!.showSpellingToggle) {
                // Stored and saved only when the value differs, so re-setting the same state costs
                // no write.
                ApplicationController.instance!!.preferences!!.showSpellingToggle = isChecked
                LogHelper.savePreferences()
                settings?.refresh()
            }
        }

        findViewById<SwitchMaterial>(R.id.switchShowEnglishHints)?.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked != ApplicationController.instance!!.preferences!!.showEnglishHints) {
                ApplicationController.instance!!.preferences!!.showEnglishHints = isChecked
                LogHelper.savePreferences()
                settings?.refresh()
            }
        }

        findViewById<SwitchMaterial>(R.id.switchShowBracketsHints)?.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked != ApplicationController.instance!!.preferences!!.showBracketsHints) {
                ApplicationController.instance!!.preferences!!.showBracketsHints = isChecked
                LogHelper.savePreferences()
                settings?.refresh()
            }
        }

        findViewById<SwitchMaterial>(R.id.switchSessionInclusion)?.setOnCheckedChangeListener { _, isChecked ->

            var hasChanged = false
            // The switch writes to one of two preferences, depending on session or custom mode.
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

            // This reduces to isSession ? sessionInclusion : customSessionInclusion.
            var isEnabled = if (isSession && ApplicationController.instance!!.preferences!!.sessionInclusion)
                true
            else !(isSession || !ApplicationController.instance!!.preferences!!.customSessionInclusion)

            // a custom session needs sections and a list other than level 12
            if (!isSession && isEnabled && (drawingList?.level == 12 || !this.hasSections))
                isEnabled = false

            // The button's visibility follows isEnabled even when no preference changed.
            buttonCustomSession?.visibility = if (isEnabled) View.VISIBLE else View.GONE
            // Saving and reloading happen only on a real change.
            if (hasChanged) {
                ApplicationController.instance!!.preferences!!.saveSettings()
                loadItems()
            }
        }


        findViewById<SwitchMaterial>(R.id.switchProgress)?.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked != ApplicationController.instance!!.preferences!!.disableProgress) {
                ApplicationController.instance!!.preferences!!.disableProgress = isChecked
                LogHelper.savePreferences()
            }
            // The hint follows the switch even if the stored value already matched.
            if (isChecked) {
                textViewDisableProgress?.visibility = View.VISIBLE
            } else {
                textViewDisableProgress?.visibility = View.GONE
            }
        }


        buttonCustomSession?.setOnClickListener {

            // The view is re-enabled at the end of the same handler, so this elapsedRealtime
            // window is what blocks repeated taps.
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()

                buttonCustomSession?.isEnabled = false


                if (ApplicationController.instance!!.preferences!!.activeSubscription) {
                    val intent =
                        if (Utils.isLargeLayout())
                            Intent(this, SessionStudyPlanPopupActivity::class.java)
                        else
                            Intent(this, SessionStudyPlanActivity::class.java)

                    // In session mode no list is passed, so the plan screen is not tied to a list.
                    intent.putExtra("drawingList", if (isSession) null else drawingList)
                    intent.putExtra("fromStudyPlan", false)
                    startActivity(intent)
                } else {
                    // Without an active subscription only a message is shown.
                    Utils.showMessage(
                        this,
                        Utils.getLocalizedString(this, 2132018494)
                    )
                }
            }
            buttonCustomSession?.isEnabled = true
        }

        findViewById<View>(R.id.panelOptionGroup)?.setOnClickListener {

            if (frameOptionGroup != null && frameOptionGroup!!.visibility == View.VISIBLE) {
                frameOptionGroup?.visibility = View.GONE
            } else {
                frameOptionGroup?.visibility = View.VISIBLE
            }
            //set the rotation of the ImageView based on the visibility of the Layout
            imageviewOptionGroup?.rotation =
                if (frameOptionGroup != null && frameOptionGroup!!.visibility == View.VISIBLE) 90f
                else 0f

            // The expanded state is stored, so the panel state persists across visits.
            ApplicationController.instance!!.preferences!!.sessionSettingsExpanded =
                frameOptionGroup != null && frameOptionGroup!!.visibility == View.VISIBLE
            LogHelper.savePreferences()
        }

        findViewById<SwitchMaterial>(R.id.switchOrderChapters)?.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked != ApplicationController.instance!!.preferences!!.orderChapters) {
                ApplicationController.instance!!.preferences!!.orderChapters = isChecked
                LogHelper.savePreferences()
            }
            // The item-order frame and the sort-type card are exclusive; exactly one is visible.
            if (isChecked) {
                frameItemOrder?.visibility = View.VISIBLE
                cardViewSortType?.visibility = View.GONE
            } else {
                frameItemOrder?.visibility = View.GONE
                cardViewSortType?.visibility = View.VISIBLE
            }
            loadItems()
        }

        findViewById<SwitchMaterial>(R.id.switchOrderSentences)?.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked != ApplicationController.instance!!.preferences!!.orderSentences) {
                ApplicationController.instance!!.preferences!!.orderSentences = isChecked
                LogHelper.savePreferences()
            }
            loadItems()
        }

        buttonNextSection?.setOnClickListener {

            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()

                buttonNextSection?.isEnabled = false


                // drop the current section id from the "|"-separated list
                ApplicationController.instance!!.preferences!!.sessionCurrentSection =
                    ApplicationController.instance!!.preferences!!.sessionCurrentSection.replace(
                        "$currentSectionId|",
                        ""
                    )
                ApplicationController.instance!!.preferences!!.saveSettings()

                loadItems()
            }

            buttonNextSection?.isEnabled = true
        }

        imageViewSections?.setOnClickListener {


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

                // This builds five HTML bullets: a bold title, a line break, four non-breaking
                // spaces of indent, then the text, with a blank line between bullets.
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
        textViewCancelSessionPending?.setOnClickListener {

            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime()

                textViewCancelSessionPending?.isEnabled = false
                // A local copy is taken because drawingList is a var; the null check then holds
                // for the call.
                val list = drawingList
                if (list != null) {
                    Utils.cancelPendingSession(list, false, 14)
                    loadItems()
                }
            }
            textViewCancelSessionPending?.isEnabled = true
        }


        textViewDisableProgress?.setOnClickListener {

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

            // requestWindowFeature must run before setContentView, or Android rejects the feature
            // request.
            dialog.dialog = Dialog(this)

            dialog.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

            dialog.state = myDialogListener
            dialog.dialog?.setCancelable(true)
            dialog.dialog?.setOnDismissListener(DismissListener(dialog, 2))

            dialog.dialog?.setContentView(2131558458)

            // The dim flag is needed for the dimAmount set below to take effect.
            dialog.dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            // Without a dialog context nothing is wired and the dialog is never shown.
            val c = dialog.dialog?.context
            if (c != null) {

                dialog.dialog?.findViewById<MaterialCardView?>(R.id.main_card)
                    ?.let {
                        // Tablets get the larger corner value.
                        val radius = if (Utils.isTablet(c))
                            25f
                        else
                            7f
                        Q_2.setElevation(it, radius)
                    }
                dialog.firstRadio = dialog.dialog?.findViewById(R.id.first_radio)

                // Each listener is attached before the initial check is set, so setting the stored
                // choice also goes through RadioChangeListener whenever it changes the state.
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

                // true selects the second radio, false the first. The third/fourth and fifth/sixth
                // pairs follow the same rule with their own preferences.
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
                if (wmlp != null) {
                    wmlp.alpha = 1f
                    wmlp.dimAmount = 0.4f
                    wmlp.windowAnimations = 2132082978

                    if (Utils.isLargeLayout()) {
                        // Width matches the list fragment's view, or 600 px when there is no
                        // fragment or view.
                        wmlp.width = (StudyListsFragment.instance?.currentView?.width ?: 600)
                    } else {

                        val layout_main_card =
                            dialog.dialog?.findViewById<LinearLayout?>(R.id.layout_main_card)
                        // On phones the dialog spans the full width, and the card keeps a 20 px
                        // margin on each side.
                        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
                        (layout_main_card?.layoutParams as? FrameLayout.LayoutParams)?.marginStart =
                            20
                        (layout_main_card?.layoutParams as? FrameLayout.LayoutParams)?.marginEnd =
                            20
                    }

                    // With no window background, only the card itself is drawn over the dimmed
                    // screen.
                    dialog.dialog?.window?.setBackgroundDrawable(null)
                    // Assigning the attributes back applies the edited width, dim and animation to
                    // the window.
                    dialog.dialog?.window?.attributes = wmlp
                }
                dialog.dialog?.show()
            }
        }

    }

}
