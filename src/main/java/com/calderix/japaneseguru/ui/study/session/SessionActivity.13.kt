package com.calderix.japaneseguru.ui.study.session

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.database.StudyModule
import app.database.StudySession
import app.database.WordEntry
import menus.MenuHelper
import com.google.android.material.card.MaterialCardView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import java.util.ArrayList
import kotlin.random.Random

import org.vosk.Model

class SessionActivity : CustomActivity() {

    /**
     * This code must match the one checked in onRequestPermissionsResult.
     */
    var PERMISSIONS_REQUEST_RECORD_AUDIO = 1

    private var menuItemAddItem: MenuItem? = null
    private var menuItemDetails: MenuItem? = null
    private var menuItemAudio: MenuItem? = null

    private var cardPronunciationToggles: MaterialCardView? = null
    private var chronometer: Chronometer? = null
    private var drawerLayout: DrawerLayout? = null
    private var imageListen: ImageView? = null
    private var imageSpeak: ImageView? = null
    private var layoutListen: LinearLayout? = null
    private var layoutSpeak: LinearLayout? = null
    private var layoutWelcome: FrameLayout? = null
    private var mediaPlayer: MediaPlayer? = null
    private var switchPronunciationListen: SwitchCompat? = null
    private var switchPronunciationSpeak: SwitchCompat? = null
    private var switchPronunciationTranscription: SwitchCompat? = null
    var switchReading: SwitchCompat? = null
    private var textViewListen: TextView? = null
    private var textViewSpeak: TextView? = null
    private var timeWhenStopped: Long = 0
    private var sessionStarted = false

    var currentSessionItem = StudySession()

    // Pause button
    var pauseLocked = false

    companion object {
        /**
         * The companion holds a static reference to the activity, so the lint warning is
         * suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: SessionActivity? = null
        var model: Model? = null
        var transcriptionAudio = ""

        // Microphone and speaker
        var speechDisabled = true
        var listenDisabled = false
        var speakDisabled = false
        var showSessionSettings = false
        var detailsShown = false
        var availableWords: List<WordEntry> = ArrayList()
        var availableWordsWithSections: List<WordEntry> = ArrayList()
    }

    // Menu start
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps items from being duplicated when the menu is rebuilt.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_session, menu)

        // Utils coloring texts
        val n = menu?.size() ?: 0
        // A null menu gives a count of 0, so the loop never reaches the non-null assertion.
        for (i in 0 until n)
            Utils.setMenuItemColor(Utils.getColor(this, R.color.White), menu!!.getItem(i))

        menuItemDetails = menu?.findItem(R.id.item_details)

        // Proper visibility if welcome screen is visible
        if (layoutWelcome?.visibility == View.VISIBLE) {
            menuItemDetails?.isVisible = false
        }

        menuItemAddItem = menu?.findItem(R.id.item_addSessionItem)

        // Only be visible at learning mode
        if (layoutWelcome?.visibility == View.VISIBLE ||
            currentSessionItem.module != StudyModule.Learning
        ) {
            // Adding items is offered only in Learning mode and never on the welcome screen.
            menuItemAddItem?.isVisible = false
        }

        menuItemAudio = menu?.findItem(R.id.item_audio)
        // Audio starts hidden; final visibility is set once all items are looked up.
        menuItemAudio?.isVisible = false

        // Proper visibility
        setMenuItemsVisibility()

        menu?.let { MenuHelper.prepare(it) }

        // Call superclass
        return super.onCreateOptionsMenu(menu)
    }

    // Menu on item selected
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.item_details -> {
                Utils.trackEvent(
                    "session", "details",
                    currentSessionItem.drawingStudy.kanji
                )

                showItemDetails()
            }
            item.itemId == R.id.item_addSessionItem -> {
                Utils.trackEvent(
                    "session", "add", ""
                )

                addItem()
            }
            item.itemId == R.id.item_audio -> {
                Utils.trackEvent(
                    "session", "audio",
                    currentSessionItem.drawingStudy.kanji
                )

                playAudio()
            }
            item.itemId == R.id.item_settings -> {
                Utils.trackEvent(
                    "session", "settings", ""
                )

                drawerLayout?.openDrawer(Gravity.RIGHT)
            }
        }

        // Every item, known or not, is reported as handled, so the superclass handler is never
        // reached.
        return true
    }

    override fun onPause() {
        super.onPause()

        // Pausing a started session shows results, except while item details are open, so opening
        // details does not end the session.
        if (sessionStarted && !detailsShown)
            showResults()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            PERMISSIONS_REQUEST_RECORD_AUDIO ->
                speechDisabled = grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED
            // Reminder
            22 -> {
                // The reminder request uses code 22. Notifications are set only when that
                // permission is granted.
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    setNotifications()
                }
            }
        }
    }

    override fun onStop() {
        // The player is released when the activity stops and then cleared, so a released player is
        // never reused.
        mediaPlayer?.release()
        mediaPlayer = null

        super.onStop()
    }

    fun playButtonAudio(completed: () -> Unit) {
        // Audio is only played for modules whose audio setting is on
        if (!(currentSessionItem.module == StudyModule.Writing &&
                    ApplicationController.instance.preferences.writingAudio) &&
            !(currentSessionItem.module == StudyModule.Translation &&
                    ApplicationController.instance.preferences.translationAudio) &&
            !(currentSessionItem.module == StudyModule.Reading &&
                    ApplicationController.instance.preferences.readingAudio)
        ) {
            completed()

            return
        }

        // When listening is muted, playback is skipped but completed still runs, so the caller's
        // flow is not blocked.
        if (!listenDisabled)
            Utils.playAudioFile(transcriptionAudio, completed, 2)
        else
            completed()
    }

    fun startChronometer() {
        // The chronometer runs only once the welcome layout is gone, so time spent on the welcome
        // screen is not counted.
        if (layoutWelcome?.visibility == View.GONE) {
            // Elapsed time resumes where it stopped, not from zero. For example, stopping at 1:30
            // stores 90000 ms, so the base becomes now minus 90000 and the display continues from
            // 1:30.
            chronometer?.base = SystemClock.elapsedRealtime() - timeWhenStopped

            chronometer?.start()
        }
    }

    fun stopChronometer() {
        // Stores the elapsed milliseconds for the next startChronometer. The chronometer must
        // already be bound, or this throws.
        timeWhenStopped = SystemClock.elapsedRealtime() - chronometer!!.base

        chronometer?.stop()
    }

    fun updatePronunciationSwitches() {
        if (switchReading?.isChecked == true) {
            // Each time the reading switch is on, the toggles are refreshed from the stored
            // preferences.
            cardPronunciationToggles?.visibility = View.VISIBLE

            switchPronunciationListen?.isChecked = ApplicationController.instance.preferences.pronunciationListen
            switchPronunciationSpeak?.isChecked = ApplicationController.instance.preferences.pronunciationSpeak
            switchPronunciationTranscription?.isChecked =
                ApplicationController.instance.preferences.pronunciationTranscription
        } else
            cardPronunciationToggles?.visibility = View.GONE

        // Listen
        if (!listenDisabled) {
            imageListen?.setImageResource(R.drawable.ic_action_microphone)

            textViewListen?.text = Utils.getString(this, R.string.session_listen_enabled)

            // App Gray Common
            imageListen?.setColorFilter(Utils.getColor(this, R.color.Gray))
            textViewListen?.setTextColor(Utils.getColor(this, R.color.Gray))
        } else {
            imageListen?.setImageResource(R.drawable.ic_action_microphone_mute)

            textViewListen?.text = Utils.getString(this, R.string.session_listen_disabled)

            imageListen?.setColorFilter(Utils.getColor(this, R.color.App))
            textViewListen?.setTextColor(Utils.getColor(this, R.color.App))
        }

        // Visibility
        if (ApplicationController.instance.preferences.pronunciationListen &&
            ApplicationController.instance.preferences.speechEnabled
        )
            layoutListen?.visibility = View.VISIBLE
        else
            layoutListen?.visibility = View.GONE

        // Speak
        if (!speakDisabled) {
            imageSpeak?.setImageResource(R.drawable.ic_action_volume_up)

            textViewSpeak?.text = Utils.getString(this, R.string.session_speak_enabled)

            // App Gray Common
            imageSpeak?.setColorFilter(Utils.getColor(this, R.color.Gray))
            textViewSpeak?.setTextColor(Utils.getColor(this, R.color.Gray))
        } else {
            imageSpeak?.setImageResource(R.drawable.ic_action_volume_mute)

            textViewSpeak?.text = Utils.getString(this, R.string.session_speak_disabled)

            imageSpeak?.setColorFilter(Utils.getColor(this, R.color.App))
            textViewSpeak?.setTextColor(Utils.getColor(this, R.color.App))
        }

        // Visibility
        if (ApplicationController.instance.preferences.pronunciationSpeak &&
            ApplicationController.instance.preferences.speechEnabled
        )
            layoutSpeak?.visibility = View.VISIBLE
        else
            layoutSpeak?.visibility = View.GONE
    }

    // Notifications
    class OneTimeScheduleWorker(val context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams) {

        override fun doWork(): Result {
            try {
                // Time
                val time = inputData.getString("time") ?: ""

                val remainingCount = inputData.getInt("remainingCount", 0)

                // Title
                val contentTitle = Utils.getString(context, R.string.notification_remainingMessage) +
                        " " + Utils.getString(context, R.string.notification_timeMessage).replace("$", time)

                // Description
                val contentText = if (remainingCount > 0) {
                    (if (remainingCount > 1)
                        Utils.getString(context, R.string.notification_items)
                            .replace("$", remainingCount.toString())
                    else
                        Utils.getString(context, R.string.notification_item)
                            .replace("$", remainingCount.toString()))
                } else {
                    Utils.getString(context, R.string.notification_welcomeMessage)
                }

                // Builder
                val notificationBuilder =
                    NotificationCompat.Builder(context, "CHANNEL_JAPANESE_GURU")
                        .apply {
                            setLargeIcon(
                                BitmapFactory.decodeResource(
                                    context.resources,
                                    R.drawable.large_icon_240
                                )
                            )
                            setSmallIcon(R.drawable.ic_stat_notification)
                            setContentTitle(
                                contentTitle
                            )
                            setContentText(
                                contentText
                            )
                            setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            setCategory("reminder")
                        }

                val notificationManager =
                    NotificationManagerCompat.from(context)

                // Without the notification permission nothing is posted and the worker reports
                // failure.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return Result.failure()
                }
                notificationManager.notify(
                    Random.nextInt(),
                    notificationBuilder.build()
                )
            } catch (ignored: Exception) {
            }

            return Result.failure()
        }
    }
}
