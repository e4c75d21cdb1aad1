package com.calderix.japaneseguru.ui.study.session

import app.database.StudySession
import app.database.Verb
import extensions.getTintedDrawable

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.views.SettingsSession
import java.util.concurrent.TimeUnit
import kotlin.random.Random

import nl.dionsegijn.konfetti.xml.KonfettiView
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig

class SessionActivity : CustomActivity() {

    private var textViewModuleTitle: TextView? = null
    private var textViewResultsMessage: TextView? = null
    private var textViewResultsTime: TextView? = null
    private var textViewResultsRight: TextView? = null
    private var textViewResultsWrong: TextView? = null
    private var textViewResultsAccuracy: TextView? = null
    private var textViewResultsTotal: TextView? = null
    private var textViewResultsTotal2: TextView? = null
    private var layoutResults: FrameLayout? = null
    private var layoutSession: LinearLayout? = null
    private var progressLevel: CircularProgressBar? = null
    private var buttonResultsStart: MaterialButton? = null
    private var buttonResultsContinue: MaterialButton? = null
    private var imageState: ImageView? = null
    private var imageResults: ImageView? = null
    private var frameProgress: FrameLayout? = null
    private var textViewProgress: TextView? = null
    private var layoutSpinnerFlashcards: MaterialCardView? = null
    private var layoutWelcome: FrameLayout? = null
    private var frameAdviceResults: MaterialCardView? = null
    internal var frameResetSettings: LinearLayout? = null
    internal var currentView: FrameLayout? = null

    internal var switchWriting: SwitchCompat? = null
    internal var switchTranslation: SwitchCompat? = null
    internal var switchReading: SwitchCompat? = null
    internal var settings: SettingsSession? = null
    private var settingsUpdated: Boolean = false
    internal var hasAddedItems: Boolean = false

    internal var drawingList = Verb() //session's list
    internal var isSession: Boolean = false
    private var menuItemAudio: MenuItem? = null
    private var menuItemAddItem: MenuItem? = null
    private var menuItemDetails: MenuItem? = null
    private var chronometer: Chronometer? = null
    private var timeWhenStopped: Long = 0
    private var savedTime: Long = 0
    private var sessionStarted: Boolean = false
    internal var sessionItems: MutableList<StudySession> = ArrayList()
    private var finishedSessionItems: MutableList<StudySession> = ArrayList()
    private var drawnRight: Long = 0
    private var drawnWrong: Long = 0
    private var translatedRight: Long = 0
    private var translatedWrong: Long = 0
    private var readingRight: Long = 0
    private var readingWrong: Long = 0
    private var remainingCount: Int = 0
    var pauseLocked = false
        private set
    /**
     * Request code for the record-audio permission prompt.
     */
    var PERMISSIONS_REQUEST_RECORD_AUDIO = 1
        private set

    @SuppressLint("SetTextI18n")
    private fun showResults() {

        // Confetti only plays when no items are left. Any failure is swallowed so the results are
        // still shown.
        if (sessionItems.isEmpty()) {
            try {
                // Confetti emitter running for 800 ms
                val unit = TimeUnit.MILLISECONDS
                val emitterConfig = EmitterConfig(Emitter(800L, unit))
                emitterConfig.emittingTime = unit.convert(800L, unit)
                emitterConfig.amountPerMs = 1.0f / 80
                val party = Party(emitter = emitterConfig)
                currentView?.findViewById<KonfettiView>(R.id.konfetti)?.start(party)
            } catch (_: Exception) {
            }
        }

        sessionStarted = false
        refreshLists()
        // The base is fixed when the session starts, so now minus base is the total time on the
        // clock. Example: base 10000 and now 190000 give 180000 ms.
        val elapsedMillis = SystemClock.elapsedRealtime() - chronometer!!.base
        // Stored as a negative offset so that startSession can rebuild the base and carry on
        // counting from the stopped value rather than from zero.
        timeWhenStopped = chronometer!!.base - SystemClock.elapsedRealtime()
        chronometer?.stop()
        // Records only the time since the previous results screen. Example: 300000 ms elapsed with
        // savedTime 120000 records 180000.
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

        // Seeded with the current time, so the chosen message varies between calls.
        val random = Random(System.currentTimeMillis())

        val right = drawnRight + translatedRight + readingRight
        val wrong = drawnWrong + translatedWrong + readingWrong

        // A tie with zero answers falls to the grief branch below. Only a tie with some right
        // answers counts as neutral.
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
        // With no answers, total is 0 and the division gives NaN. NaN.toInt() is 0, so the screen
        // shows 0%. Example: 7 right and 3 wrong give 70.
        var accuracy = (right * 1.0 / total * 100).toInt()
        if (accuracy > 100) accuracy = 100


        textViewResultsTime?.text = chronometer?.text
        textViewResultsRight?.text = "$right"
        textViewResultsWrong?.text = "$wrong"
        textViewResultsAccuracy?.text = "$accuracy%"
        textViewResultsTotal?.text = "$total "

        val finishedList = finishedSessionItems.map { it.drawingStudy }
        // Counts items rather than answers. An item finished in several study modes shares one
        // reading, so it is counted once.
        val distinctFinishedItems = finishedList.distinctBy { it.reading }
        val total2 = distinctFinishedItems.size

        textViewResultsTotal2?.text = "$total2 ${Utils.localizedString(this, R.string.items_studied)}"


        frameAdviceResults?.visibility = View.GONE

        buttonResultsStart?.visibility = View.VISIBLE
        buttonResultsStart?.icon = this.getTintedDrawable(R.drawable.ic_round_backup)
        if (isSession) buttonResultsStart?.text = Utils.localizedString(this, R.string.save_score)
        else buttonResultsStart?.text = Utils.localizedString(this, R.string.start_new_session)

        if (sessionItems.isNotEmpty()) {
            buttonResultsContinue?.visibility = View.VISIBLE
            buttonResultsContinue?.icon = this.getTintedDrawable(R.drawable.ic_arrow_forward)
            if (isSession) buttonResultsContinue?.text = Utils.localizedString(this, R.string.keep_going)
            else buttonResultsContinue?.text = Utils.localizedString(this, R.string.continue_module)
        } else {
            buttonResultsContinue?.visibility = View.GONE

            if (isSession) {

                ApplicationController.instance().preferences().sessionEndTime = System.currentTimeMillis()
                // The completed day is set only when the session starts and ends on the same
                // calendar date. A session that runs past midnight does not mark either day.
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


        // Once today's session is marked completed, the advice card stays hidden. Otherwise it is
        // shown only in session mode.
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

        // Hides the bar once more after the UI work already queued on the view has run.
        currentView?.post { progressLevel?.visibility = View.GONE }

        if (Build.VERSION.SDK_INT >= 26) {
            layoutResults?.clearAnimation()
            val slideUp: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_up)
            slideUp.duration = 500
            layoutResults?.startAnimation(slideUp)
        }



        try {
            if (isSession) {
                if (finishedSessionItems.isNotEmpty()) {
                    if (ApplicationController.instance().preferences().notificationsEnabled) {

                        val remainingList = sessionItems.map { it.drawingStudy }
                        val distinctRemainingItems = remainingList.distinctBy { it.reading }
                        val remaining = distinctRemainingItems.size

                        // Kept in a field so the count is still available after this method
                        // returns.
                        remainingCount = remaining

                        // Android 13 and later need the POST_NOTIFICATIONS runtime permission.
                        // Without it, the permission is requested with request code 22 and
                        // setNotifications is not called here.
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

        // The counters are reset only after the message, accuracy and score history have used
        // them, so the next round starts from zero.
        drawnRight = 0L
        drawnWrong = 0L
        translatedRight = 0L
        translatedWrong = 0L
        readingRight = 0L
        readingWrong = 0L
        finishedSessionItems.clear()

    }

    internal fun startSession() {

        try {
            cancelNotifications()
        } catch (_: Exception) {
        }


        sessionStarted = true
        // timeWhenStopped is zero or negative. Stopping at 90 s leaves it at -90000, so the base
        // becomes now minus 90000 and the clock resumes at 1:30.
        chronometer?.base = SystemClock.elapsedRealtime() + timeWhenStopped
        chronometer?.start()
        chronometer?.visibility = View.VISIBLE
        layoutSession?.visibility = View.VISIBLE
        layoutWelcome?.visibility = View.GONE
        frameProgress?.visibility = View.VISIBLE
        textViewProgress?.visibility = View.VISIBLE
        layoutSpinnerFlashcards?.visibility = View.GONE

        var frameToAnimate: FrameLayout? = layoutWelcome

        // Slides away whichever panel is currently showing: the results if they are visible,
        // otherwise the welcome panel.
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
            // The next item loads before the slide starts, so the session content is ready under
            // the departing panel. The panel is hidden when the animation ends.
            loadItem()
            frameToAnimate?.startAnimation(slideDown)

        } else {
            // There is no animation on older versions, so the panel is hidden straight away.
            frameToAnimate?.visibility = View.GONE
            loadItem()
        }
        Utils.logEvent("session", "subscription", Utils.subscriptionStatus())



    }

    private fun studySwitchChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView == null) return
        //do not allow to disable all of them
        if (!switchWriting!!.isChecked && !switchTranslation!!.isChecked && !switchReading!!.isChecked) {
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
        // Every accepted toggle is saved at once and flagged as a settings change.
        ApplicationController.saveSettings()
        settingsUpdated = true
        settings?.refresh()
    }

    fun checkDefaultSettings() {

        val level = drawingList.level
        // True only when generalOption is set, optionMode is 0 and no mode-specific override
        // applies. In a session, sessionOption, sessionExtraOption and levelOption must all be
        // off. In a module, moduleOption must be off, levelOption may be on only outside levels 4,
        // 10, 11 and 12, and added items require addedItemsOption.
        val check =
            ApplicationController.instance().preferences().generalOption &&
                    (!isSession || !ApplicationController.instance().preferences().sessionOption) &&
                    (isSession || !ApplicationController.instance().preferences().moduleOption) &&
                    (((!isSession && level != 10 && level != 4 && level != 11 && level != 12) || !ApplicationController.instance().preferences().levelOption) &&
                            ((!isSession || !ApplicationController.instance().preferences().sessionExtraOption)) &&
                            ApplicationController.instance().preferences().optionMode == 0 && !(!isSession && hasAddedItems && !ApplicationController.instance().preferences().addedItemsOption))


        // The reset option is shown only when the settings differ from the defaults described
        // above.
        if (check) frameResetSettings?.visibility = View.GONE
        else frameResetSettings?.visibility = View.VISIBLE

    }

}
