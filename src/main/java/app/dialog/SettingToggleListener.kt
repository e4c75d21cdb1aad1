/*
 * Maps one CompoundButton in the settings screens to one preference field, chosen by the integer
 * settingId given at construction. Each change writes the button's new state into AppContainer's
 * preferences. For every id except 7 it then calls SettingsEvents.onSettingChanged and refreshes
 * the screens that show that setting: the reading view, the study lists, the dictionary, the
 * session screens or the writing canvas. Id 7 also rewrites the STUDY flag of three fixed
 * DRAWING_LIST rows. Ids outside 0 to 28 all fall into the final else branch.
 */
package app.dialog

import android.widget.CompoundButton
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment
import com.calderix.japaneseguru.ui.reading.ReadingFragment
import com.calderix.japaneseguru.ui.study.StudyListsFragment
import com.calderix.japaneseguru.ui.study.session.PronunciationFragment
import com.calderix.japaneseguru.ui.study.session.TranslationFragment
import com.calderix.japaneseguru.ui.study.session.WritingFragment
import com.calderix.japaneseguru.views.SettingsGeneral
import helpers.ConjugationTextHelper as SettingsEvents
import settings.AppContainer

/**
 * settingId stays fixed for the listener's lifetime, so each button needs its own instance, and
 * every setting reuses this class with a different id.
 */
class SettingToggleListener(val settingId: Int) :
    CompoundButton.OnCheckedChangeListener {

    /**
     * Builds a listener bound to branch 7, the showDrawings toggle that also rewrites DRAWING_LIST
     * rows.
     */
    constructor(general: SettingsGeneral) : this(7)

    /**
     * isChecked is the button's new state. Only branch 7 reads buttonView, and it does nothing
     * when buttonView is null. Dispatch is a single when on settingId, so a new setting needs a
     * new id here and the owning screen must pass that id.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (settingId) {
            // Ids 0 through 6 follow one pattern: store the flag, fire the change event, then ask
            // the ReadingFragment instance, if there is one, to update its data.
            0 -> {
                AppContainer.instance().preferences.kanaReading = isChecked
                SettingsEvents.onSettingChanged()
                ReadingFragment.getInstance()?.updateData()
            }

            1 -> {
                AppContainer.instance().preferences.kanaConjugation = isChecked
                SettingsEvents.onSettingChanged()
                ReadingFragment.getInstance()?.updateData()
            }

            2 -> {
                AppContainer.instance().preferences.activeVoice = isChecked
                SettingsEvents.onSettingChanged()
                ReadingFragment.getInstance()?.updateData()
            }

            3 -> {
                AppContainer.instance().preferences.copulasForImperfectFormNai = isChecked
                SettingsEvents.onSettingChanged()
                ReadingFragment.getInstance()?.updateData()
            }

            4 -> {
                AppContainer.instance().preferences.causativePassiveForCausativePassi = isChecked
                SettingsEvents.onSettingChanged()
                ReadingFragment.getInstance()?.updateData()
            }

            5 -> {
                AppContainer.instance().preferences.masu = isChecked
                SettingsEvents.onSettingChanged()
                ReadingFragment.getInstance()?.updateData()
            }

            6 -> {
                AppContainer.instance().preferences.okurigana = isChecked
                SettingsEvents.onSettingChanged()
                ReadingFragment.getInstance()?.updateData()
            }

            // Unlike every other branch, this one skips SettingsEvents.onSettingChanged and calls
            // preferences.save() itself before the database writes.
            7 -> {
                if (buttonView != null) {
                    AppContainer.instance().preferences.showDrawings = isChecked
                    AppContainer.instance().preferences.save()
                    // When getStudyDrawListsFromCSV is false, the first fixed row gets the inverse
                    // of showDrawings. Turning the switch on writes '0' there, and turning it off
                    // writes '1'.
                    if (!AppContainer.instance().preferences.getStudyDrawListsFromCSV) {
                        val studyDrawingLists: Boolean =
                            AppContainer.instance().preferences.showDrawings
                        val db =
                            AppContainer.instance().database.writableDatabase
                        // Each UPDATE has its own try/catch. A failure is logged under the label
                        // updateDrawingListUuid() with the SQL text, and the remaining updates
                        // still run.
                        try {
                            db.execSQL(
                                " UPDATE DRAWING_LIST SET  STUDY = ?  WHERE UUID = ? ",
                                arrayOf(
                                    if (!studyDrawingLists) "1" else "0",
                                    "6527ed60-4105-44da-9e69-6d63b774f4aa"
                                )
                            )
                        } catch (ex: java.lang.Exception) {
                            Utils.logError(
                                ex,
                                "updateDrawingListUuid()",
                                " UPDATE DRAWING_LIST SET  STUDY = ?  WHERE UUID = ? "
                            )
                        }
                    }
                    // The second and third fixed rows follow showDrawings directly, whatever
                    // getStudyDrawListsFromCSV holds. Switching on writes '1' to both rows, and
                    // switching off writes '0'.
                    val studyDrawingLists1: Boolean =
                        AppContainer.instance().preferences.showDrawings
                    val db1 =
                        AppContainer.instance().database.writableDatabase
                    try {
                        db1.execSQL(
                            " UPDATE DRAWING_LIST SET  STUDY = ?  WHERE UUID = ? ",
                            arrayOf(
                                if (studyDrawingLists1) "1" else "0",
                                "7770e634-bbf5-4ce4-a722-e8bb63414a4a"
                            )
                        )
                    } catch (ex: java.lang.Exception) {
                        Utils.logError(
                            ex,
                            "updateDrawingListUuid()",
                            " UPDATE DRAWING_LIST SET  STUDY = ?  WHERE UUID = ? "
                        )
                    }
                    val studyDrawingLists2: Boolean =
                        AppContainer.instance().preferences.showDrawings
                    val db11 =
                        AppContainer.instance().database.writableDatabase
                    try {
                        db11.execSQL(
                            " UPDATE DRAWING_LIST SET  STUDY = ?  WHERE UUID = ? ",
                            arrayOf(
                                if (studyDrawingLists2) "1" else "0",
                                "2d14d83f-2a1d-4349-8c36-093cc0d9ded2"
                            )
                        )
                    } catch (ex: java.lang.Exception) {
                        Utils.logError(
                            ex,
                            "updateDrawingListUuid()",
                            " UPDATE DRAWING_LIST SET  STUDY = ?  WHERE UUID = ? "
                        )
                    }
                    // The study lists reload only after all three updates have been attempted, so
                    // they read the new STUDY flags.
                    StudyListsFragment.getInstance()?.load()
                }
            }

            // Ids 8, 11, 12, 19 and 21 to 28 only store the flag and fire the change event. No
            // screen is refreshed directly in those branches.
            8 -> {
                AppContainer.instance().preferences.showDrawFurigana = isChecked
                SettingsEvents.onSettingChanged()
            }

            // The stored value is the inverse of the button: checking it sets
            // flashCardsDictionaryItems to false, and unchecking it sets true. The other
            // flash-card branches store isChecked unchanged.
            9 -> {
                AppContainer.instance().preferences.flashCardsDictionaryItems = !isChecked
                SettingsEvents.onSettingChanged()
                // This runs on tablets only, when a drawing list is selected and a
                // StudyListsFragment instance exists. setSelection is then called again with that
                // same list. The selection getter is read twice, and the !! relies on it staying
                // non-null between the check and the call.
                if (Utils.isTablet()) {
                    if (StudyListsFragment.getSelectedDrawingList() != null) {
                        val studyListsFragment: StudyListsFragment? = StudyListsFragment.getInstance()
                        if (studyListsFragment != null) {
                            studyListsFragment.setSelection(StudyListsFragment.getSelectedDrawingList()!!)
                        }
                    }
                }
                // The dictionary refresh runs on phones and tablets alike, with the same (false,
                // true) arguments that DeleteStaleDrawingsAction uses.
                DictionaryFragment.getInstance()?.updateData(false, true)
            }

            // Uses the same refresh sequence as id 9, but faster stores isChecked without
            // inversion.
            10 -> {
                AppContainer.instance().preferences.faster = isChecked
                SettingsEvents.onSettingChanged()
                if (Utils.isTablet()) {
                    if (StudyListsFragment.getSelectedDrawingList() != null) {
                        val studyListsFragment: StudyListsFragment? = StudyListsFragment.getInstance()
                        if (studyListsFragment != null) {
                            studyListsFragment.setSelection(StudyListsFragment.getSelectedDrawingList()!!)
                        }
                    }
                }
                DictionaryFragment.getInstance()?.updateData(false, true)
            }

            11 -> {
                AppContainer.instance().preferences.adjectivalVerbsAsAdjectives = isChecked
                SettingsEvents.onSettingChanged()
            }

            12 -> {
                AppContainer.instance().preferences.contraction = isChecked
                SettingsEvents.onSettingChanged()
            }

            // Ids 13 to 17 each store one of flashCardsN5 through flashCardsN1 and then repeat the
            // id 9 refresh sequence unchanged.
            13 -> {
                AppContainer.instance().preferences.flashCardsN5 = isChecked
                SettingsEvents.onSettingChanged()
                if (Utils.isTablet()) {
                    if (StudyListsFragment.getSelectedDrawingList() != null) {
                        val studyListsFragment: StudyListsFragment? = StudyListsFragment.getInstance()
                        if (studyListsFragment != null) {
                            studyListsFragment.setSelection(StudyListsFragment.getSelectedDrawingList()!!)
                        }
                    }
                }
                DictionaryFragment.getInstance()?.updateData(false, true)
            }

            14 -> {
                AppContainer.instance().preferences.flashCardsN4 = isChecked
                SettingsEvents.onSettingChanged()
                if (Utils.isTablet()) {
                    if (StudyListsFragment.getSelectedDrawingList() != null) {
                        val studyListsFragment: StudyListsFragment? = StudyListsFragment.getInstance()
                        if (studyListsFragment != null) {
                            studyListsFragment.setSelection(StudyListsFragment.getSelectedDrawingList()!!)
                        }
                    }
                }
                DictionaryFragment.getInstance()?.updateData(false, true)
            }

            15 -> {
                AppContainer.instance().preferences.flashCardsN3 = isChecked
                SettingsEvents.onSettingChanged()
                if (Utils.isTablet()) {
                    if (StudyListsFragment.getSelectedDrawingList() != null) {
                        val studyListsFragment: StudyListsFragment? = StudyListsFragment.getInstance()
                        if (studyListsFragment != null) {
                            studyListsFragment.setSelection(StudyListsFragment.getSelectedDrawingList()!!)
                        }
                    }
                }
                DictionaryFragment.getInstance()?.updateData(false, true)
            }

            16 -> {
                AppContainer.instance().preferences.flashCardsN2 = isChecked
                SettingsEvents.onSettingChanged()
                if (Utils.isTablet()) {
                    if (StudyListsFragment.getSelectedDrawingList() != null) {
                        val studyListsFragment: StudyListsFragment? = StudyListsFragment.getInstance()
                        if (studyListsFragment != null) {
                            studyListsFragment.setSelection(StudyListsFragment.getSelectedDrawingList()!!)
                        }
                    }
                }
                DictionaryFragment.getInstance()?.updateData(false, true)
            }

            17 -> {
                AppContainer.instance().preferences.flashCardsN1 = isChecked
                SettingsEvents.onSettingChanged()
                if (Utils.isTablet()) {
                    if (StudyListsFragment.getSelectedDrawingList() != null) {
                        val studyListsFragment: StudyListsFragment? = StudyListsFragment.getInstance()
                        if (studyListsFragment != null) {
                            studyListsFragment.setSelection(StudyListsFragment.getSelectedDrawingList()!!)
                        }
                    }
                }
                DictionaryFragment.getInstance()?.updateData(false, true)
            }

            // Only the dictionary is refreshed here. The study-list selection is left alone, even
            // on tablets.
            18 -> {
                AppContainer.instance().preferences.excludeIndependentGodanVerbsForM = isChecked
                SettingsEvents.onSettingChanged()
                DictionaryFragment.getInstance()?.updateData(false, true)
            }

            19 -> {
                AppContainer.instance().preferences.showRomajiCommentsFurigana = isChecked
                SettingsEvents.onSettingChanged()
            }

            // After sessionSM2 is stored, each of the writing, translation and pronunciation
            // fragments that has a non-null instance is told to setColors(), so an open session
            // updates without being reopened.
            20 -> {
                AppContainer.instance().preferences.sessionSM2 = isChecked
                SettingsEvents.onSettingChanged()
                WritingFragment.instance?.setColors()
                TranslationFragment.instance?.setColors()
                PronunciationFragment.getInstance()?.setColors()
            }

            21 -> {
                AppContainer.instance().preferences.testMode = isChecked
                SettingsEvents.onSettingChanged()
            }

            22 -> {
                AppContainer.instance().preferences.longPressToGroup = isChecked
                SettingsEvents.onSettingChanged()
            }

            23 -> {
                AppContainer.instance().preferences.longPressToReveal = isChecked
                SettingsEvents.onSettingChanged()
            }

            24 -> {
                AppContainer.instance().preferences.showUnderscore = isChecked
                SettingsEvents.onSettingChanged()
            }

            25 -> {
                AppContainer.instance().preferences.autoPlayAudio = isChecked
                SettingsEvents.onSettingChanged()
            }

            26 -> {
                AppContainer.instance().preferences.autoPlayPronunciation = isChecked
                SettingsEvents.onSettingChanged()
            }

            27 -> {
                AppContainer.instance().preferences.sessionAudioVisibleBtns = isChecked
                SettingsEvents.onSettingChanged()
            }

            28 -> {
                AppContainer.instance().preferences.showGuideLines = isChecked
                SettingsEvents.onSettingChanged()
            }

            else -> {
                // Any id not matched above, including negative ids or ids above 28, toggles
                // handwritingCorrectionEnabled. The writing view is then invalidated so that it
                // redraws under the new value.
                AppContainer.instance().preferences.handwritingCorrectionEnabled = isChecked
                SettingsEvents.onSettingChanged()
                WritingFragment.instance?.invalidateDrawingView()
            }
        }
    }
}
