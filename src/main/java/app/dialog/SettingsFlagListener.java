/*
 * Stores display flags for the session screens as the user flips switches, with one listener per
 * switch chosen by the integer kind. Each branch writes isChecked into one boolean on the
 * preferences object held by ApplicationController, then calls LogHelper.flush(). Some branches
 * also ask the current SessionActivity, when one exists, to redraw its drawing view or to update
 * its pronunciation switches, so the new flag takes effect on screen right away. The remaining
 * branches only store the flag and flush.
 */
package app.dialog;

import android.widget.CompoundButton;

import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.ui.study.session.SessionActivity;

import helpers.LogHelper;

public final class SettingsFlagListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Branch selector for onCheckedChanged: 0 to 13 each map to one preference, and any other
     * value, negatives included, sets sessionGuideMeaningReadings.
     */
    public final int kind;

    public SettingsFlagListener(int kind) {
        this.kind = kind;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                // The preference is written before the activity is touched, so the redraw below
                // reads the new value.
                ApplicationController.get().getPreferences().csRootForms = isChecked;
                LogHelper.flush();
                // With no activity instance there is nothing to redraw, and the branch ends after
                // storing the flag.
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.invalidateDrawingView();
                    return;
                }
                return;
            }
            case 1: {
                ApplicationController.get().getPreferences().csOppositeForms = isChecked;
                LogHelper.flush();
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.invalidateDrawingView();
                    return;
                }
                return;
            }
            case 2: {
                // Kinds 2, 3, 8, 10, 12, 13 and the default only store the flag and flush, with no
                // view refresh; kinds 0, 1, 4, 5, 9 and 11 redraw.
                ApplicationController.get().getPreferences().csNegativeForms = isChecked;
                LogHelper.flush();
                return;
            }
            case 3: {
                ApplicationController.get().getPreferences().csCausativeForms = isChecked;
                LogHelper.flush();
                return;
            }
            case 4: {
                ApplicationController.get().getPreferences().csPassiveForms = isChecked;
                LogHelper.flush();
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.invalidateDrawingView();
                    return;
                }
                return;
            }
            case 5: {
                ApplicationController.get().getPreferences().psiCausativePassiveForms = isChecked;
                LogHelper.flush();
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.invalidateDrawingView();
                    return;
                }
                return;
            }
            case 6: {
                // Kinds 6 and 7 call updatePronunciationSwitches rather than invalidateDrawingView
                // after storing their flag.
                ApplicationController.get().getPreferences().multipleReadings = isChecked;
                LogHelper.flush();
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.updatePronunciationSwitches();
                    return;
                }
                return;
            }
            case 7: {
                ApplicationController.get().getPreferences().showKanjiDBreakdowns = isChecked;
                LogHelper.flush();
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.updatePronunciationSwitches();
                    return;
                }
                return;
            }
            case 8: {
                ApplicationController.get().getPreferences().showVerbConjugations = isChecked;
                LogHelper.flush();
                return;
            }
            case 9: {
                ApplicationController.get().getPreferences().showVerbReadings = isChecked;
                LogHelper.flush();
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.invalidateDrawingView();
                    return;
                }
                return;
            }
            case 10: {
                ApplicationController.get().getPreferences().psiNegativeForms = isChecked;
                LogHelper.flush();
                return;
            }
            case 11: {
                ApplicationController.get().getPreferences().showAdjConjugations = isChecked;
                LogHelper.flush();
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.invalidateDrawingView();
                    return;
                }
                return;
            }
            case 12: {
                ApplicationController.get().getPreferences().psiCausativeForms = isChecked;
                LogHelper.flush();
                return;
            }
            case 13: {
                ApplicationController.get().getPreferences().sessionGuideGrammarReadings = isChecked;
                LogHelper.flush();
                return;
            }
            default: {
                // Default branch, reached for kind 14 and for every other value not listed above.
                ApplicationController.get().getPreferences().sessionGuideMeaningReadings = isChecked;
                LogHelper.flush();
                return;
            }
        }
    }
}
