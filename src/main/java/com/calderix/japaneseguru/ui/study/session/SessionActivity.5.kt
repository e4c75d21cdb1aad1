package com.calderix.japaneseguru.ui.study.session

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.views.SettingsSession
import app.database.StudySession
import app.database.Verb
import app.database.WordEntry
import app.dialog.OptionDialog
import com.calderix.japaneseguru.classes.ApplicationController as PreferencesStore

class SessionActivity : CustomActivity() {
    var settings: SettingsSession? = null
    private var chronometer: Chronometer? = null
    var isSession = false
    var drawingList: Verb = Verb()
    private var frameListSortOrder: LinearLayout? = null
    private var layoutResults: FrameLayout? = null
    private var layoutWelcome: FrameLayout? = null
    var frameCancelSession: LinearLayout? = null
    var frameResetSettings: LinearLayout? = null

    var sessionItems: List<StudySession> = ArrayList()

    private var finishedSessionItems: List<StudySession> = ArrayList()

    var switchListAdded: SwitchCompat? = null
    var switchListExclusions: SwitchCompat? = null
    var switchListExclusionsForced: SwitchCompat? = null
    private var buttonListSortType1: RadioButton? = null
    private var buttonListSortOrderLevel1: RadioButton? = null
    private var buttonListSortOrderDate1: RadioButton? = null
    private var switchForceScore: SwitchCompat? = null
    private var switchNoProgress: SwitchCompat? = null
    var buttonStart: com.google.android.material.button.MaterialButton? = null
    var buttonEasy: com.google.android.material.button.MaterialButton? = null
    var buttonNext: com.google.android.material.button.MaterialButton? = null
    var buttonHard: com.google.android.material.button.MaterialButton? = null
    private var buttonResultsStart: MaterialButton? = null
    private var buttonResultsContinue: MaterialButton? = null
    private var buttonResultsClose: MaterialButton? = null
    private var lastClickTime: Long = 0
    private var handleEvent = true

    // Shows the elapsed session time as hh:mm:ss.
    private fun onChronometerTickHandler() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Whole seconds since the chronometer base. For example, 3725 s gives 1 hour, 2 minutes
        // and 5 seconds, shown as "01:02:05".
        val seconds = (elapsedRealtime - chronometer!!.base) / 1000
        // Only one-digit values are zero-padded, so 100 hours or more shows three hour digits.
        val hours = (seconds / 3600).toString()
        val hoursText = if (hours.length == 1) "0$hours" else hours
        val minutes = (seconds / 60 % 60).toString()
        val minutesText = if (minutes.length == 1) "0$minutes" else minutes
        val secondsOnly = (seconds % 60).toString()
        val text = hoursText + ":" + minutesText + ":" + (if (secondsOnly.length == 1) "0$secondsOnly" else secondsOnly)
        chronometer?.text = text
    }

    private fun onChronometerTick(chrono: Chronometer) {
        onChronometerTickHandler()
    }

    private fun onCloseClicked(v: View) {
        // While a session screen is showing, close steps back instead of leaving. It returns to
        // the item list if nothing is finished yet, and to the results otherwise. Only the welcome
        // or results screen finishes the activity.
        if (layoutWelcome?.visibility != View.VISIBLE && layoutResults?.visibility != View.VISIBLE) {
            if (finishedSessionItems.isEmpty()) {
                loadItems()
                return
            }
            showResults()
            return
        }
        refreshLists()
        finish()
    }

    private fun onSortType2Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortTypeChecked(buttonView, b)
    }

    private fun onSortOrderLevel1Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortOrderChecked(buttonView, b)
    }

    private fun onSortOrderLevel2Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortOrderChecked(buttonView, b)
    }

    private fun onSortOrderDate1Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortOrderChecked(buttonView, b)
    }

    private fun onSortOrderDate2Checked(buttonView: CompoundButton, b: Boolean) {
        onRadioButtonSortOrderChecked(buttonView, b)
    }

    private fun onResetSettingsClicked(v: View) {
        // Setting the switches below fires their change listeners. With this flag off,
        // onExclusionSwitchChecked does not clear the session or reload for each one. It must be
        // set back before loadItems() runs.
        handleEvent = false
        if (isSession) {
            // Session mode drops the stored session and its score options. List mode restores the
            // list-added option instead.
            ApplicationController.instance.database.clearSession()
            ApplicationController.instance.preferences.forceScore = false
            ApplicationController.instance.preferences.scoreLimit = 500
            ApplicationController.instance.preferences.sessionOptionEnabled = false
            settings?.refresh()
        } else {
            ApplicationController.instance.preferences.listAdded = true
            ApplicationController.instance.preferences.listOptionEnabled = false
            switchListAdded?.isChecked = true
        }

        switchForceScore?.isChecked = false
        ApplicationController.instance.preferences.noProgress = true
        switchNoProgress?.isChecked = true
        ApplicationController.instance.preferences.listExclusions = false
        switchListExclusions?.isChecked = false
        ApplicationController.instance.preferences.listExclusionsForced = false
        switchListExclusionsForced?.isChecked = false
        ApplicationController.instance.preferences.listSortType = 0
        buttonListSortType1?.isChecked = true
        ApplicationController.instance.preferences.listSortOrder = 0
        buttonListSortOrderLevel1?.isChecked = true
        buttonListSortOrderDate1?.isChecked = true
        frameListSortOrder?.visibility = View.GONE

        // Saved once, after every preference above has its reset value.
        PreferencesStore.save()

        handleEvent = true
        frameResetSettings?.visibility = View.GONE

        loadItems()
    }

    private fun onCancelSessionClicked(v: View) {
        frameCancelSession?.let {
            // Blocks a second cancel while this one runs. This method never enables the frame
            // again.
            it.isEnabled = false
        }

        if (isSession) {
            ApplicationController.instance.database.clearSession()
            refreshLists()
            finish()
        } else {
            drawingList?.let { list ->
                Utils.cancelListSession(list)
                loadItems()
            }
        }
    }

    private fun onFirstStudySwitchChecked(buttonView: CompoundButton, b: Boolean) {
        // Study option changes apply and reload only on the welcome screen. Elsewhere they are
        // ignored.
        if (layoutWelcome?.visibility == View.VISIBLE) {
            studySwitchChecked(buttonView, b)
            loadItems()
        }
    }

    private fun onSecondStudySwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (layoutWelcome?.visibility == View.VISIBLE) {
            studySwitchChecked(buttonView, b)
            loadItems()
        }
    }

    private fun onStartClicked(v: View) {
        // Ignores clicks that follow the previous one within a second.
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            // The timestamp moves only for accepted clicks, so the one-second window counts from
            // the last click that acted.
            lastClickTime = SystemClock.elapsedRealtime()

            buttonStart?.let {
                it.isEnabled = false
            }

            // Items ready starts the session. With no items, list mode at one of the listed levels
            // offers a dialog that reloads. Every other case shows the provide-items message.
            if (sessionItems.isNotEmpty()) {
                preStartSession()
            } else if (!this@SessionActivity.isSession) {
                val drawingListLevel = drawingList.level
                if (drawingListLevel == 10 || drawingListLevel == 4 || drawingListLevel == 12 || drawingListLevel == 11) {
                    val optionsDialog = OptionDialog()
                    val title = drawingList.defaultText
                    val message = Utils.getLocalizedString(this@SessionActivity, R.string.string_2_2) + "<br><br>" + Utils.getLocalizedString(this@SessionActivity, R.string.string_2_3)
                    val okText = Utils.getLocalizedString(this@SessionActivity, R.string.string_313)
                    optionsDialog.showSimple(this@SessionActivity, R.drawable.ic_ok, title, message, R.drawable.ic_cancel_white, okText, false, true) {
                        loadItems()
                    }
                } else {
                    Utils.showMessage(Utils.getLocalizedString(this@SessionActivity, R.string.string_2_1),
                        R.drawable.ic_launcher_legacy_filled,
                        Utils.getLocalizedString(this@SessionActivity, R.string.string_provide_items))
                }
            } else {
                Utils.showMessage(Utils.getLocalizedString(this@SessionActivity, R.string.string_2_1),
                    R.drawable.ic_launcher_legacy_filled,
                    Utils.getLocalizedString(this@SessionActivity, R.string.string_provide_items))
            }
        }

        // Runs on every path, including clicks dropped by the one-second check, so the button is
        // always usable afterwards.
        buttonStart?.let {
            it.isEnabled = true
        }
    }

    private fun onPronunciationStudySwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (layoutWelcome?.visibility == View.VISIBLE) {
            studySwitchChecked(buttonView, b)
            loadItems()
        }
        // Runs whatever screen is showing, unlike the reload above.
        updatePronunciationSwitches()
    }

    private fun onListenToggleClicked(v: View) {
        // These toggles live in the companion object. They are shared by every instance of this
        // activity, last while the process lives, and are not written to preferences.
        listenDisabled = !listenDisabled
        updatePronunciationSwitches()
    }

    private fun onSpeakToggleClicked(v: View) {
        speakDisabled = !speakDisabled
        updatePronunciationSwitches()
    }

    private fun onNotificationsSwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (layoutWelcome?.visibility == View.VISIBLE) {
            ApplicationController.instance.preferences.notifications = b
            PreferencesStore.save()
            // Notifications are cancelled only when the switch is turned off. Turning it on
            // schedules nothing here.
            if (!b) cancelNotifications()
        }
    }

    private fun onEasyClicked(v: View) {
        // All answer handlers share lastClickTime with the other buttons, so any answer within a
        // second of an accepted click is dropped.
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            // All three answer buttons stay disabled and dimmed to 0.6 until the audio callback
            // restores them. This prevents a second answer while the sound plays.
            buttonEasy?.let {
                it.isEnabled = false
            }
            buttonEasy?.let {
                it.alpha = 0.6f
            }
            buttonNext?.let {
                it.isEnabled = false
            }
            buttonNext?.let {
                it.alpha = 0.6f
            }
            buttonHard?.let {
                it.isEnabled = false
            }
            buttonHard?.let {
                it.alpha = 0.6f
            }
            playButtonAudio {
                buttonEasy?.isEnabled = true
                buttonEasy?.alpha = 1f
                buttonNext?.isEnabled = true
                buttonNext?.alpha = 1f
                buttonHard?.isEnabled = true
                buttonHard?.alpha = 1f
            }
        }
    }

    private fun onNextClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonEasy?.let {
                it.isEnabled = false
            }
            buttonEasy?.let {
                it.alpha = 0.6f
            }
            buttonNext?.let {
                it.isEnabled = false
            }
            buttonNext?.let {
                it.alpha = 0.6f
            }
            buttonHard?.let {
                it.isEnabled = false
            }
            buttonHard?.let {
                it.alpha = 0.6f
            }
            playButtonAudio {
                buttonEasy?.isEnabled = true
                buttonEasy?.alpha = 1f
                buttonNext?.isEnabled = true
                buttonNext?.alpha = 1f
                buttonHard?.isEnabled = true
                buttonHard?.alpha = 1f
            }
        }
    }

    private fun onHardClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonEasy?.let {
                it.isEnabled = false
            }
            buttonEasy?.let {
                it.alpha = 0.6f
            }
            buttonNext?.let {
                it.isEnabled = false
            }
            buttonNext?.let {
                it.alpha = 0.6f
            }
            buttonHard?.let {
                it.isEnabled = false
            }
            buttonHard?.let {
                it.alpha = 0.6f
            }
            playButtonAudio {
                buttonEasy?.isEnabled = true
                buttonEasy?.alpha = 1f
                buttonNext?.isEnabled = true
                buttonNext?.alpha = 1f
                buttonHard?.isEnabled = true
                buttonHard?.alpha = 1f
            }
        }
    }

    private fun onResultsContinueClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            // Like the other result buttons, it is re-enabled below even when the click is
            // dropped.
            buttonResultsContinue?.let {
                it.isEnabled = false
            }
            startSession()
        }
        buttonResultsContinue?.let {
            it.isEnabled = true
        }
    }

    private fun onResultsStartClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonResultsStart?.let {
                it.isEnabled = false
            }
            loadItems()
        }
        buttonResultsStart?.let {
            it.isEnabled = true
        }
    }

    private fun onResultsCloseClicked(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime()
            buttonResultsClose?.let {
                it.isEnabled = false
            }
            finish()
        }
        buttonResultsClose?.let {
            it.isEnabled = true
        }
    }

    private fun onExclusionSwitchChecked(buttonView: CompoundButton, b: Boolean) {
        if (handleEvent) {
            if (layoutWelcome?.visibility == View.VISIBLE) {
                exclusionSwitchChecked(buttonView, b)
                // In session mode the stored session no longer matches the new exclusions, so it
                // is cleared before the reload.
                if (this@SessionActivity.isSession) ApplicationController.instance.database.clearSession()
                loadItems()
            }
        }
        // Runs even while handleEvent is off, so a settings reset still refreshes the
        // default-settings state.
        checkDefaultSettings()
    }

    companion object {
        private var speakDisabled: Boolean = false
        private var listenDisabled: Boolean = false

        // Finds the item of the list that belongs to the given word.
        private fun getSessionItem(list: List<StudySession>, word: WordEntry): StudySession? {
            // Items are matched by reading alone. If two items share a reading, the first one
            // wins. Returns null when no item matches.
            return list.firstOrNull { it.word.reading == word.reading }
        }

        private fun sortItemsByDate(items: List<StudySession>): MutableList<StudySession> {
            // A sort order of 0 means ascending, and any other value means descending. sortedBy is
            // stable, so equal dates keep their input order. A new list is returned and the input
            // is left as it was.
            return if (ApplicationController.instance.preferences.listSortOrder == 0) {
                items.sortedBy { it.word.date }.toMutableList()
            } else {
                items.sortedByDescending { it.word.date }.toMutableList()
            }
        }

        private fun sortItemsByLevel(items: List<StudySession>): MutableList<StudySession> {
            // Same order rule as sortItemsByDate, applied to the word level.
            return if (ApplicationController.instance.preferences.listSortOrder == 0) {
                items.sortedBy { it.word.level }.toMutableList()
            } else {
                items.sortedByDescending { it.word.level }.toMutableList()
            }
        }
    }
}
