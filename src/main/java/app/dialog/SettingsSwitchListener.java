/*
 * Reacts to switch changes on the general settings screen. Modes 1, 2 and 3 pass the change
 * straight to SettingsGeneral.onOptionChanged. Mode 0 and all other modes set displayOption from
 * the switch state, run the settings-change hook, reselect the study list selection, refresh the
 * dictionary and reading screens, and then copy the state onto a second switch: romajiSwitch for
 * mode 0 and furiganaSwitch otherwise. The isInitialized flag on SettingsGeneral gates that work
 * and is lowered while the second switch is set.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.database.UtilsHolder;
import app.database.Verb;

import com.calderix.japaneseguru.ui.dictionary.DictionaryFragment;
import com.calderix.japaneseguru.ui.reading.ReadingFragment;
import com.calderix.japaneseguru.ui.study.StudyListsFragment;
import com.calderix.japaneseguru.views.SettingsGeneral;

import kotlin.jvm.internal.Intrinsics;
import com.calderix.japaneseguru.classes.ApplicationController;
import helpers.LogHelper;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsGeneral general;

    /**
     * Set once at construction. 0 and the default both write displayOption, while 1, 2 and 3
     * delegate.
     */
    public final int mode;

    public SettingsSwitchListener(SettingsGeneral general, int mode) {
        this.mode = mode;
        this.general = general;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {

        SettingsGeneral general = this.general;
        switch (mode) {
            case 0 -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                // A change that arrives while isInitialized is false does nothing. The flag is
                // lowered around the setChecked call below, so any listener that checks it, as
                // this one does, sees false during that change.
                if (general.isInitialized) {
                    if (checked) {
                        // Checked stores 1 and unchecked stores 0; no other value is written here.
                        ApplicationController.getApplication().getSettings().displayOption = 1;
                    } else {
                        ApplicationController.getApplication().getSettings().displayOption = 0;
                    }

                    // The hook runs after displayOption is stored, so the new value is already in
                    // settings when it runs.
                    LogHelper.ConjugationTextHelper.onSettingsChanged();

                    // reselect selection
                    if (UtilsHolder.utils.shouldRefreshStudyList()) {
                        // Reselection needs both a selected list and a non-null lists fragment; if
                        // either is missing, this step is skipped.
                        if ( StudyListsFragment.Companion.getSelectedDrawingList() != null) {
                            StudyListsFragment listsFragment = StudyListsFragment.Companion.getInstance();
                            if (listsFragment != null) {
                                Verb selectedDrawing =  StudyListsFragment.Companion.getSelectedDrawingList();
                                // The getter is called a second time here. checkNotNull throws
                                // only if it now returns null even though the first call did not.
                                Intrinsics.checkNotNull(selectedDrawing);
                                listsFragment.setSelection(selectedDrawing);
                            }
                        }
                    }

                    // update dictionary
                    DictionaryFragment dictionaryFragment = DictionaryFragment.Companion.getInstance();;
                    // Each screen is refreshed only when its fragment instance is non-null.
                    if (dictionaryFragment != null) {
                        dictionaryFragment.updateData(false, true);
                    }

                    // reset text reading
                    ReadingFragment readingFragment = ReadingFragment.Companion.getInstance();;
                    if (readingFragment != null) {
                        readingFragment.updateData();
                    }

                    // Lowering the flag before setChecked and raising it afterwards keeps that
                    // second switch's change from repeating this whole branch.
                    general.isInitialized = false;
                    if (general.romajiSwitch != null) {
                        // The second switch takes the same state; for example, turning this switch
                        // on also turns romajiSwitch on.
                        general.romajiSwitch.setChecked(checked);
                    }
                    general.isInitialized = true;
                }
            }

            case 1 -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                // Modes 1, 2 and 3 share this path. The view and its new state go to
                // onOptionChanged, with no isInitialized check made here.
                general.onOptionChanged(view, checked);
            }

            case 2 -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                general.onOptionChanged(view, checked);
            }

            case 3 -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                general.onOptionChanged(view, checked);
            }

            default -> {
                boolean sSettingsChanged = SettingsGeneral.sSettingsChanged;
                // Same steps as mode 0; only the switch that receives the copied state differs.
                if (general.isInitialized) {
                    if (checked) {
                        ApplicationController.getApplication().getSettings().displayOption = 1;
                    } else {
                        ApplicationController.getApplication().getSettings().displayOption = 0;
                    }

                    LogHelper.ConjugationTextHelper.onSettingsChanged();

                    // reselect selection
                    if (UtilsHolder.utils.shouldRefreshStudyList()) {
                        if ( StudyListsFragment.Companion.getSelectedDrawingList() != null) {
                            StudyListsFragment listsFragment = StudyListsFragment.Companion.getInstance();
                            if (listsFragment != null) {
                                Verb selectedDrawing =  StudyListsFragment.Companion.getSelectedDrawingList();
                                Intrinsics.checkNotNull(selectedDrawing);
                                listsFragment.setSelection(selectedDrawing);
                            }
                        }
                    }

                    DictionaryFragment dictionaryFragment = DictionaryFragment.Companion.getInstance();;
                    if (dictionaryFragment != null) {
                        dictionaryFragment.updateData(false, true);
                    }

                    ReadingFragment readingFragment = ReadingFragment.Companion.getInstance();;
                    if (readingFragment != null) {
                        // reset text reading
                        readingFragment.updateData();
                    }

                    general.isInitialized = false;
                    // When furiganaSwitch is null, no copy is made, but the flag is still raised
                    // again below.
                    if (general.furiganaSwitch != null) {
                        general.furiganaSwitch.setChecked(checked);
                    }
                    general.isInitialized = true;
                }
            }
        }
    }
}
