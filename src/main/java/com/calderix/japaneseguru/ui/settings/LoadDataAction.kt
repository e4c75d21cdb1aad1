/*
 * Runs a data import from the settings screen. invoke shows progress and then starts a worker
 * thread with the collected content, while the companion methods turn that content into settings
 * and restore the screens afterwards. The cloud flag picks the progress UI everywhere: false uses
 * the activity-wide progress dialog, and true uses the views held by dataDialog. parseCloudData
 * copies the parsed fields into settings, saves them, writes session files and imports the rest,
 * then posts back to the fragment's view so UI work happens on the main thread. The null-result
 * and failure paths both close progress and reload the study lists, dictionary, reading and
 * general settings screens.
 */
package com.calderix.japaneseguru.ui.settings

import android.view.View
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.settings.classes.CloudData
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import app.dialog.DialogViews
import app.dialog.ImageMessageDialog
import json.CloudDataParser
import helpers.LogHelper
import settings.AppContainer

/**
 * content is the buffer handed to the worker; parseCloudData reads it as a single string through
 * toString. dataDialog is only touched when cloud is true.
 */
internal class LoadDataAction(
    private val cloud: Boolean,
    private val fragment: SettingsFragment,
    private val dataDialog: DialogViews?,
    private val content: StringBuilder
) : Function0<Unit> {
    override fun invoke() {
        // Local import: clears the static ImageMessageDialog.instance, then shows the activity's
        // progress dialog with the localized loading label.
        if (!cloud) {
            ImageMessageDialog.instance = null
            MainActivity.instance!!.showProgressDialog(
                R.drawable.dialog_progressbar,
                Utils.getLocalizedString(fragment.context, R.string.label_loading),
                true,
                false
            )
        } else {
            // Cloud import: the view changes are posted through progressBar, so they run on the UI
            // thread. If dataDialog or its progressBar is null, nothing is posted. The determinate
            // bar is swapped for the indeterminate one, and the button stays disabled while the
            // import runs.
            dataDialog?.progressBar?.post(Runnable {
                dataDialog.indeterminateBar?.visibility = View.VISIBLE
                dataDialog.progressBar?.visibility = View.GONE
                dataDialog.button?.isEnabled = false
                // The importing message is set only while the fragment still has a context, that
                // is, while it is attached.
                fragment.context?.let { context ->
                    dataDialog.messageView?.text = Utils.getLocalizedString(
                        context,
                        com.calderix.japaneseguru.R.string.text_settings_data_importing_data
                    )
                }
            })
        }
        // The thread starts right after the progress UI is requested. The work runs off the main
        // thread, and each call to invoke starts a new thread.
        Thread(
            SettingsCloudLoadRunnable(
                content,
                fragment,
                cloud,
                dataDialog
            )
        ).start()
    }

    companion object {
        /**
         * Touches views, so it must run on the UI thread; the caller in this file posts it. The
         * local path calls showProgressDialog with no icon, empty text and both flags false, the
         * counterpart of the call in invoke.
         */
        fun refreshAfterLoad(cloud: Boolean, dataDialog: DialogViews?) {
            if (!cloud) {
                MainActivity.instance!!.showProgressDialog(
                    0,
                    "",
                    false,
                    false
                )
            } else {
                dataDialog?.dialog?.dismiss()
            }
            // Each screen is reached through its static instance with a safe call, so screens that
            // don't exist are skipped.
            StudyListsFragment.instance?.load(true)
            DictionaryFragment.instance?.updateData(false, true)
            ReadingFragment.instance?.load()
            MainActivity.instance!!.settingsGeneral?.loadSettings()
        }

        /**
         * Parses `content` as CloudData, copies every field into settings, saves once, writes the
         * session files, then imports the rest. If the parser returns null, nothing is saved and
         * only the refresh is posted.
         */
        fun parseCloudData(
            content: StringBuilder,
            fragment: SettingsFragment,
            cloud: Boolean,
            dataDialog: DialogViews?
        ) {
            // The outer try covers parsing and every copy below it. An exception from any of them
            // jumps to the catch. Fields already assigned stay assigned in memory, and if the
            // throw happens before saveSettings, none of them are persisted.
            try {
                val extras = CloudDataParser().parse(
                    content.toString()
                ) as CloudData?
                if (extras != null) {
                    val controller = ApplicationController.instance
                    // Each value is taken exactly as parsed, with no checks here. Every line
                    // fetches settings through AppContainer again.
                    AppContainer.instance().settings().sessionStartedDate =
                        extras.sessionStartedDate
                    AppContainer.instance().settings().sessionEndedDate =
                        extras.sessionEndedDate
                    AppContainer.instance().settings().sessionCompletedDate =
                        extras.sessionCompletedDate
                    AppContainer.instance().settings().sessionTranslationThemes =
                        extras.sessionTranslationThemes
                    AppContainer.instance().settings().studyFavoriteList =
                        extras.studyFavoriteList
                    AppContainer.instance().settings().messageEmail =
                        extras.messageEmail
                    AppContainer.instance().settings().dictionaryDrawingHistory =
                        extras.dictionaryDrawingHistory
                    AppContainer.instance().settings().learnWriting =
                        extras.learnWriting
                    AppContainer.instance().settings().learnTranslation =
                        extras.learnTranslation
                    AppContainer.instance().settings().learnReading =
                        extras.learnReading
                    AppContainer.instance().settings().learnKanas =
                        extras.learnKanas
                    AppContainer.instance().settings().readingText =
                        extras.readingText
                    AppContainer.instance().settings().sessionCustom =
                        extras.sessionCustom
                    AppContainer.instance().settings().sessionProceed =
                        extras.sessionProceed
                    AppContainer.instance().settings().sessionSections =
                        extras.sessionSections
                    AppContainer.instance().settings().sessionCurrentSection =
                        extras.sessionCurrentSection
                    // The section selection is the one field set through an explicit setter call
                    // rather than property assignment.
                    AppContainer.instance().settings().setSessionSectionsSelection(
                        extras
                            .sessionSectionsSelection
                    )
                    AppContainer.instance().settings().sessionSectionsSelectionSession =
                        extras.sessionSectionsSelectionSession
                    AppContainer.instance().settings().sessionSettingsExpanded =
                        extras.sessionSettingsExpanded
                    AppContainer.instance().settings().sessionListOrder =
                        extras.sessionListOrder
                    AppContainer.instance().settings().sessionListsOrder =
                        extras.sessionListsOrder
                    AppContainer.instance().settings().sessionByItems =
                        extras.sessionByItems
                    AppContainer.instance().settings().sessionNoScore =
                        extras.sessionNoScore
                    AppContainer.instance().settings().sessionFlashcards =
                        extras.sessionFlashcards
                    AppContainer.instance().settings().sessionCustomType =
                        extras.sessionCustomType
                    AppContainer.instance().settings().sessionCustomFlashcardsWriting =
                        extras.sessionCustomFlashcardsWriting
                    AppContainer.instance().settings().sessionCustomFlashcardsTranslation =
                        extras.sessionCustomFlashcardsTranslation
                    AppContainer.instance().settings().sessionCustomFlashcardsTones =
                        extras.sessionCustomFlashcardsTones
                    AppContainer.instance().settings().sessionCustomFlashcardsPronunciation =
                        extras.sessionCustomFlashcardsPronunciation
                    AppContainer.instance().settings().sessionCardColored =
                        extras.sessionCardColored
                    AppContainer.instance().settings().intensiveWritingWriting =
                        extras.intensiveWritingWriting
                    AppContainer.instance().settings().intensiveWritingTones =
                        extras.intensiveWritingTones
                    AppContainer.instance().settings().intensiveWritingAddeOnly =
                        extras.intensiveWritingAddeOnly
                    AppContainer.instance().settings().intensiveWritingGroup =
                        extras.intensiveWritingGroup
                    AppContainer.instance().settings().sessionProgressEnabled1 =
                        extras.sessionProgressEnabled1
                    AppContainer.instance().settings().sessionProgressEnabled2 =
                        extras.sessionProgressEnabled2
                    AppContainer.instance().settings().sessionProgressEnabled3 =
                        extras.sessionProgressEnabled3
                    AppContainer.instance().settings().sessionProgressEnabled4 =
                        extras.sessionProgressEnabled4
                    AppContainer.instance().settings().sessionProgressEnabled5 =
                        extras.sessionProgressEnabled5
                    AppContainer.instance().settings().sessionProgressEnabled6 =
                        extras.sessionProgressEnabled6
                    AppContainer.instance().settings().associationGroupCount =
                        extras.associationGroupCount
                    AppContainer.instance().settings().associationAddedOnly =
                        extras.associationAddedOnly
                    AppContainer.instance()
                        .settings().associationExcludeMastered =
                        extras.associationExcludeMastered
                    AppContainer.instance().settings().associationListOrder =
                        extras.associationListOrder
                    AppContainer.instance().settings().associationHearAudio =
                        extras.associationHearAudio
                    AppContainer.instance().settings().associationValidate =
                        extras.associationValidate
                    AppContainer.instance().settings().associationSelection =
                        extras.associationSelection
                    AppContainer.instance()
                        .settings()
                        .associationShowTranscription =
                        extras.associationShowTranscription
                    AppContainer.instance()
                        .settings()
                        .associationChineseTranslation =
                        extras.associationChineseTranslation
                    AppContainer.instance()
                        .settings().associationAudioTranslation =
                        extras.associationAudioTranslation
                    AppContainer.instance()
                        .settings()
                        .associationTranscriptionTranslation =
                        extras.associationTranscriptionTranslation
                    AppContainer.instance().settings().associationAudioChinese =
                        extras.associationAudioChinese
                    AppContainer.instance()
                        .settings()
                        .associationTranscriptionChinese =
                        extras.associationTranscriptionChinese
                    AppContainer.instance()
                        .settings()
                        .associationChineseTranscription =
                        extras.associationChineseTranscription
                    AppContainer.instance().settings().sessionForceScore =
                        extras.sessionForceScore
                    AppContainer.instance()
                        .settings().sessionForceScoreWriting =
                        extras.sessionForceScoreWriting
                    AppContainer.instance()
                        .settings().sessionExcludeMastered =
                        extras.sessionExcludeMastered
                    AppContainer.instance().settings()
                        .sessionExcludeMasteredForced =
                        extras.sessionExcludeMasteredForced
                    AppContainer.instance().settings().sessionDailyGoal =
                        extras.sessionDailyGoal
                    AppContainer.instance().settings().sessionCancelScore =
                        extras.sessionCancelScore
                    // A single save runs after all assignments. It happens before the session
                    // files and importCloudData, so a later failure leaves these settings saved.
                    AppContainer.instance().settings().saveSettings()
                    // This inner try swallows any failure in session-file handling, so
                    // importCloudData still runs afterwards.
                    try {
                        // Fall back to the alternate fields when name or content are blank
                        for (sessionFile in extras.sessionFiles) {
                            // A blank name is replaced with the alternate field: file_name "  "
                            // trims to length 0, so it takes the value of a, and a non-blank name
                            // is kept. The parsed objects are changed in place before they are
                            // saved.
                            if (sessionFile.file_name.trim()
                                    .length == 0) sessionFile.file_name =
                                sessionFile.a
                            if (sessionFile.file_content
                                    .trim()
                                    .length == 0) sessionFile.file_content =
                                sessionFile.b
                        }
                        Utils.saveSessionFiles(extras.sessionFiles)
                    } catch (ignored: Exception) {
                    }
                    val controller2 = ApplicationController.instance
                    // Runs only after settings are saved and session files are handled. An
                    // exception here reaches the outer catch, which refreshes the screens, but the
                    // saved settings remain.
                    AppContainer.instance().dataManager().importCloudData(extras)
                    // If currentView is null at this point, nothing is posted.
                    fragment.currentView?.post(
                        SettingsBooleanRunnable(
                            0,
                            dataDialog,
                            cloud
                        )
                    )
                } else {
                    // Posted so the refresh runs on the UI thread, with no data changed.
                    fragment.currentView?.post { refreshAfterLoad(cloud, dataDialog) }
                }
            } catch (e2: Exception) {
                // Logs the error, then repeats the steps of refreshAfterLoad inline on the UI
                // thread, so progress closes and the screens reload even after a failed import.
                fragment.currentView?.post(Runnable {
                    LogHelper.logError("LOADING DATA ERROR: ", e2)
                    if (!cloud) {
                        MainActivity.instance!!.showProgressDialog(
                            0,
                            "",
                            false,
                            false
                        )
                    } else {
                        dataDialog?.dialog?.dismiss()
                    }
                    StudyListsFragment.instance?.load(true)
                    DictionaryFragment.instance?.updateData(false, true)
                    ReadingFragment.instance?.load()
                    MainActivity.instance!!.settingsGeneral?.loadSettings()
                })
            }
        }
    }
}
