package com.calderix.japaneseguru.ui.study.session

import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.study.StudyContentsFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.views.SettingsSession
import helpers.ConjugationTextHelper
import info.hoang8f.android.segmented.SegmentedGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.database.StudySession
import app.database.Verb
import app.database.WordEntry

class SessionActivity : CustomActivity() {

    private var coroutineScopeCurrents: CoroutineScope? = null

    private var buttonListSortType1: RadioButton? = null
    private var buttonListSortType2: RadioButton? = null
    private var buttonListSortType3: RadioButton? = null

    var toggleListSortOrderLevel: SegmentedGroup? = null
    var toggleListSortOrderDate: SegmentedGroup? = null

    private var buttonListSortOrderLevel1: RadioButton? = null
    private var buttonListSortOrderLevel2: RadioButton? = null
    private var buttonListSortOrderDate1: RadioButton? = null
    private var buttonListSortOrderDate2: RadioButton? = null

    private var frameListSortOrder: LinearLayout? = null
    private var layoutWelcome: FrameLayout? = null

    var settings: SettingsSession? = null
    var currentView: FrameLayout? = null

    private var spinnerFlashcards: TextView? = null

    var isSession: Boolean = false
    private var settingsUpdated: Boolean = false
    @JvmField
    var drawingList: Verb? = Verb()

    @JvmField
    var items: MutableList<WordEntry> = ArrayList<WordEntry>()

    private var currentSessionItem: StudySession = StudySession(null, 3)
    var progressBarLoading: ProgressBar? = null

    var buttonNext: MaterialButton? = null

    // Cleared while the paired sort toggles are synced, so their listeners ignore the change
    private var handleEvent: Boolean = true

    var buttonEasy: MaterialButton? = null
    var buttonHard: MaterialButton? = null

    private fun sessionOptionAChecked(buttonSessionOptionA: CompoundButton, isChecked: Boolean) {
        // Changes count only while the welcome layout is visible. Otherwise the preference stays
        // as it was.
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE) {
            if (this.isSession) {
                ApplicationController.controller().preferences.sessionOptionA = isChecked
            } else {
                ApplicationController.controller().preferences.welcomeOptionA = isChecked
            }
            ConjugationTextHelper.save()
        }
        // The default-settings check runs even when the change itself was ignored.
        this.checkDefaultSettings()
    }

    private fun onAddedSwitchChanged(buttonAdded: CompoundButton, isChecked: Boolean) {
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE) {
            this.addedSwitchChecked(buttonAdded, isChecked)
            this.loadItems()
        }
        this.checkDefaultSettings()
    }

    private fun sessionOptionBChecked(buttonSessionOptionB: CompoundButton, isChecked: Boolean) {
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE) {
            ApplicationController.controller().preferences.sessionOptionB = isChecked
            ConjugationTextHelper.save()
        }
        this.checkDefaultSettings()
    }

    private fun onRadioButtonSortTypeChecked(button: CompoundButton, checked: Boolean) {
        // Only the newly checked button acts. The group also reports the button being unchecked,
        // and that report is ignored.
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE && checked) {
            if ((button == this.buttonListSortType1) && (this.buttonListSortType1 != null) && (this.buttonListSortType1!!.isChecked)) {
                ApplicationController.controller().preferences.listSortType = 0
            }
            if ((button == this.buttonListSortType2) && (this.buttonListSortType2 != null) && (this.buttonListSortType2!!.isChecked)) {
                ApplicationController.controller().preferences.listSortType = 1
            }
            if ((button == this.buttonListSortType3) && (this.buttonListSortType3 != null) && (this.buttonListSortType3!!.isChecked)) {
                ApplicationController.controller().preferences.listSortType = 2
            }

            ApplicationController.controller().preferences.save()

            // Sort type 0 hides the order choice. Type 1 shows the date toggle and type 2 shows
            // the level toggle.
            if (ApplicationController.controller().preferences.listSortType == 0) {
                frameListSortOrder?.visibility = View.GONE
            } else {
                frameListSortOrder?.visibility = View.VISIBLE
                if (ApplicationController.controller().preferences.listSortType == 1) {
                    toggleListSortOrderLevel?.visibility = View.GONE
                    toggleListSortOrderDate?.visibility = View.VISIBLE
                } else {
                    toggleListSortOrderLevel?.visibility = View.VISIBLE
                    toggleListSortOrderDate?.visibility = View.GONE
                }
            }
            this.loadItems()
        }
        this.checkDefaultSettings()
    }

    fun setButtonFlashcards(activity: SessionActivity) {
        ApplicationController.controller().preferences.flashcardsMixed = false
        ApplicationController.controller().preferences.flashcardsAll = false

        // All three options give "all", none gives neither flag, and any other mix gives "mixed".
        if (ApplicationController.controller().preferences.flashcardsOptionA && ApplicationController.controller().preferences.flashcardsOptionB && ApplicationController.controller().preferences.flashcardsOptionC) {
            ApplicationController.controller().preferences.flashcardsAll = true
        } else if ((!ApplicationController.controller().preferences.flashcardsOptionA && !ApplicationController.controller().preferences.flashcardsOptionB) && !ApplicationController.controller().preferences.flashcardsOptionC) {
            ApplicationController.controller().preferences.flashcardsAll = false
        } else {
            ApplicationController.controller().preferences.flashcardsMixed = true
        }
        ApplicationController.controller().preferences.save()

        val ketItleBk: String =
            if (ApplicationController.controller().preferences.flashcardsMixed) {
                Utils.getLabel(activity, R.string.lblSelected)
            } else if (ApplicationController.controller().preferences.flashcardsAll) {
                Utils.getLabel(activity, R.string.let_itleBk_ano)
            } else {
                Utils.getLabel(activity, R.string.let_itleBk_nie)
            }

        activity.spinnerFlashcards?.text = ketItleBk

        // Any exception from refreshUi is dropped, so the label set above still stands.
        try {
            activity.settings?.refreshUi()
        } catch (unused: Exception) {
        }
    }

    private fun onRadioButtonSortOrderChecked(button: CompoundButton, checked: Boolean) {
        if (this.handleEvent && this.layoutWelcome != null && this.layoutWelcome!!.visibility == View.VISIBLE && checked) {

            // Cleared before the partner toggle is checked, so that toggle's listener returns
            // early instead of saving and reloading a second time. It is restored before saving.
            this.handleEvent = false

            // The level and date toggles share one sort order, so checking one checks its partner
            if ((button == this.buttonListSortOrderLevel1) && (this.buttonListSortOrderLevel1 != null) && (this.buttonListSortOrderLevel1!!.isChecked)) {
                ApplicationController.controller().preferences.listSortOrder = 0
                buttonListSortOrderDate1?.isChecked = true
            }
            if ((button == this.buttonListSortOrderLevel2) && (this.buttonListSortOrderLevel2 != null) && (this.buttonListSortOrderLevel2!!.isChecked)) {
                ApplicationController.controller().preferences.listSortOrder = 1
                buttonListSortOrderDate2?.isChecked = true
            }

            if ((button == this.buttonListSortOrderDate1) && (this.buttonListSortOrderDate1 != null) && (this.buttonListSortOrderDate1!!.isChecked)) {
                ApplicationController.controller().preferences.listSortOrder = 0
                buttonListSortOrderLevel1?.isChecked = true
            }
            if ((button == this.buttonListSortOrderDate2) && (this.buttonListSortOrderDate2 != null) && (this.buttonListSortOrderDate2!!.isChecked)) {
                ApplicationController.controller().preferences.listSortOrder = 1
                buttonListSortOrderLevel2?.isChecked = true
            }

            this.handleEvent = true
            ApplicationController.controller().preferences.save()

            this.loadItems()
        }
        this.checkDefaultSettings()
    }

    private fun playAudio() {
        if (ApplicationController.controller().isTtsEnabled) {
            val str =
                if (this.currentSessionItem.drawingStudy.reading.contains("$")) {
                    this.currentSessionItem.drawingStudy.kanji.replace("$", "")
                } else {
                    val db = (ApplicationController.controller().database)
                    val karakterStr = this.currentSessionItem.drawingStudy.kanji
                    val jednoZnakowe = karakterStr.length == 1
                    // The single-character flag is true only when the kanji string has length 1.
                    val entries = db.setupStatements(karakterStr, false, jednoZnakowe).toMutableList()

                    val primary = Utils.pickPrimary(entries)
                    // Entries are added to the primary's siblings by extraNote. The first entry
                    // for a key wins, and keys already present are kept.
                    for (e in entries) if (!primary.siblings.containsKey(e.extraNote)) primary.siblings[e.extraNote] = e

                    Utils.buildSpeechText(primary)
                }

            // QUEUE_FLUSH drops any speech still queued, so only the current item is heard.
            ApplicationController.controller().tts?.speak(str, TextToSpeech.QUEUE_FLUSH, null, "")
        } else if (!(ApplicationController.controller().downloadPrompted)) {
            ApplicationController.controller().downloadPrompted = true
            Utils.showToast(getString(R.string.downloadAudio), R.drawable.warning_flat)
        }
    }

    fun preStartSession() {
        this.progressBarLoading?.visibility = View.VISIBLE

        // A previous scope is cancelled first, so an earlier launch that is still pending never
        // runs alongside the new one.
        if (this.coroutineScopeCurrents != null) {
            coroutineScopeCurrents!!.cancel("cancelled")
        }

        coroutineScopeCurrents = CoroutineScope(Dispatchers.Main)
        // Runs on the main dispatcher, so setCurrentElements starts after the current UI work has
        // finished.
        coroutineScopeCurrents!!.launch {
            setCurrentElements()
        }
    }

    private fun refreshLists() {
        val studyListsFragment = StudyListsFragment.getInstance()
        if (studyListsFragment != null) {
            studyListsFragment.updateData(false, true)
        }
        val dictionaryFragment = DictionaryFragment.getInstance()
        if (dictionaryFragment != null) {
            dictionaryFragment.load()
        }

        // In drawing mode the contents fragment is refreshed with the drawing list, and only when
        // that list exists.
        if (!Utils.isDrawingMode()) {
            val studyContentsFragment = StudyContentsFragment.getInstance()
            if (studyContentsFragment != null) {
                studyContentsFragment.load(true)
            }
        } else if (StudyContentsFragment.getDrawingList() != null) {
            val studyContentsFragment2 = StudyContentsFragment.getInstance()
            if (studyContentsFragment2 != null) {
                studyContentsFragment2.refresh(StudyContentsFragment.getDrawingList()!!)
            }
        }

        try {
            // Fragment references may be null when the screens are not alive, so every call goes
            // through a null check.
            StudyContentsFragment.getInstance()?.load(true)

            if (this.settingsUpdated) {
                try {
                    MainActivity.instance!!.settingsGeneral?.loadSettings()
                } catch (unused: Exception) {
                }
            }
        } catch (unused2: Exception) {
            StudyContentsFragment.getInstance()?.load(true)
            return
        }
    }

    fun setButtonsVisibility(show: Boolean) {
        // Posting to currentView applies the change on the UI thread after pending view work.
        // Nothing happens while currentView is null.
        this.currentView?.post { applyButtonsVisibility(show, this) }
    }

    private fun applyButtonsVisibility(showButtons: Boolean, sessionActivity: SessionActivity) {
        if (showButtons) {
            sessionActivity.buttonEasy?.isEnabled = true
            sessionActivity.buttonEasy?.alpha = 1.0f
            sessionActivity.buttonHard?.isEnabled = true
            sessionActivity.buttonHard?.alpha = 1.0f
            sessionActivity.buttonNext?.isEnabled = true
            sessionActivity.buttonNext?.alpha = 1.0f
            return
        }
        // Disabled buttons are shown at half opacity.
        sessionActivity.buttonEasy?.isEnabled = false
        sessionActivity.buttonEasy?.alpha = 0.5f
        sessionActivity.buttonHard?.isEnabled = false
        sessionActivity.buttonHard?.alpha = 0.5f
        sessionActivity.buttonNext?.isEnabled = false
        sessionActivity.buttonNext?.alpha = 0.5f
    }

    /**
     * Marks every flagged item in one transaction, so the updates are committed together. Items
     * with no flag are skipped.
     */
    internal suspend fun setCurrentElements() {
        val database = ApplicationController.controller().database
        val itemsList: List<WordEntry> = this.items
        val writableDatabase = database.getWritableDatabase()
        try {
            writableDatabase.beginTransaction()
            for (item in itemsList) {
                if (item.hasAnyFlag()) {
                    val sb = StringBuilder()
                    sb.append(" UPDATE DRAWING_STUDY SET ")
                    // Each optional column clause ends in a comma because "ADDED = 1" always
                    // follows, so any mix of flags gives a valid SET list.
                    sb.append(if (item.hasCommon) " IS_CURRENT_DRAWING = 1, " else "")
                    sb.append(if (item.hasRare) " IS_CURRENT_TRANSLATED = 1, " else "")
                    sb.append(if (item.hasUncommon) " IS_CURRENT_READING = 1, " else "")
                    // COALESCE treats a null ADDED_DATE like 0, so the first add stamps the
                    // current time in epoch milliseconds. Re-adding keeps the original date.
                    sb.append(" ADDED = 1,  ADDED_DATE = CASE WHEN COALESCE(ADDED_DATE, 0) = 0 THEN " + System.currentTimeMillis() + " ELSE ADDED_DATE END  WHERE  STUDY_ID = ? ")
                    // The item's reading is bound as the STUDY_ID parameter rather than spliced
                    // into the SQL text.
                    writableDatabase.execSQL(sb.toString(), arrayOf(item.reading))
                }
            }
            // Marking success before endTransaction is what commits the batch.
            writableDatabase.setTransactionSuccessful()
            writableDatabase.endTransaction()
        } catch (e: Exception) {
            Utils.logError(e, "updateCurrentElements()", "")
        }
    }

    private fun setItemLevel() {
        // Posted to currentView, so nothing runs while it is null.
        this.currentView?.post(SessionActivityRunnable(this, 4))
    }
}
