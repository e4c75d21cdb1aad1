/*
 * Routes check-state changes of session settings switches to a SettingsSession. Each switch gets
 * its own listener instance, told apart by the integer passed at construction. Most kinds forward
 * the CompoundButton to one of the session's toggle methods, grouped by setting area. A few kinds
 * write a flag on the shared preferences from ApplicationController, call save(), and then refresh
 * the affected views on the session and, when one is present, on the current SessionActivity. The
 * only state is the two final fields, and the preference branches keep the order write, save, then
 * refresh.
 */
package app.dialog;

import android.view.View;
import android.widget.CompoundButton;

import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.ui.study.session.SessionActivity;
import com.calderix.japaneseguru.views.SettingsSession;


public final class SessionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged. Values 0 to 23 have their own case, and any other
     * value, negative ones included, falls to the default branch that stores the opposites-detail
     * flag.
     */
    public final int kind;
    /**
     * Settings view whose toggle methods and child views the branches act on; the isChecked
     * argument is used only by the branches that write preferences directly.
     */
    public final SettingsSession session;

    public SessionSwitchListener(SettingsSession settingsSession, int kind) {
        this.kind = kind;
        this.session = settingsSession;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsSession settingsSession = this.session;
        // Kinds that call the same toggle method differ only in which switch is passed; for
        // example kinds 0, 1 and 2 all go to toggleModeSwitch, each with its own button.
        switch (this.kind) {
            case 0: {
                settingsSession.toggleModeSwitch(compoundButton);
                return;
            }
            case 1: {
                settingsSession.toggleModeSwitch(compoundButton);
                return;
            }
            case 2: {
                settingsSession.toggleModeSwitch(compoundButton);
                return;
            }
            case 3: {
                settingsSession.toggleFilterSwitch(compoundButton);
                return;
            }
            case 4: {
                settingsSession.toggleFilterSwitch(compoundButton);
                return;
            }
            case 5: {
                settingsSession.toggleOrderSwitch(compoundButton);
                return;
            }
            case 6: {
                settingsSession.toggleFilterSwitch(compoundButton);
                return;
            }
            case 7: {
                settingsSession.toggleDisplaySwitch(compoundButton);
                return;
            }
            case 8: {
                settingsSession.toggleOrderSwitch(compoundButton);
                return;
            }
            case 9: {
                settingsSession.toggleDisplaySwitch(compoundButton);
                return;
            }
            case 10: {
                settingsSession.toggleDisplaySwitch(compoundButton);
                return;
            }
            case 11: {
                settingsSession.toggleInputSwitch(compoundButton);
                return;
            }
            case 12: {
                settingsSession.toggleInputSwitch(compoundButton);
                return;
            }
            case 13: {
                settingsSession.toggleInputSwitch(compoundButton);
                return;
            }
            case 14: {
                // The flag is written and saved before it is read back, so the visibility check
                // below sees the value just stored, which equals isChecked.
                ApplicationController.get().getPreferences().sessionUserExample = isChecked;
                ApplicationController.get().getPreferences().save();
                boolean sessionUserExample = ApplicationController.get().getPreferences().sessionUserExample;
                View userExampleView = settingsSession.userExampleView;
                // 0 and 8 are View.VISIBLE and View.GONE, so an unchecked switch removes the
                // example view from layout rather than leaving an empty gap; a null view is
                // skipped.
                if (sessionUserExample) {
                    if (userExampleView != null) {
                        userExampleView.setVisibility(0);
                    }
                } else if (userExampleView != null) {
                    userExampleView.setVisibility(8);
                }
                // No SessionActivity instance may exist while these settings are shown, so the
                // null check turns this refresh into a no-op and the stored flag is still kept.
                SessionActivity activity = SessionActivity.Companion.getInstance();
                if (activity != null) {
                    activity.updatePronunciationSwitches();
                    return;
                }
                return;
            }
            case 15: {
                // Kinds 15 and 20 run the same steps on the same preference, so two switches can
                // drive the one timer setting.
                ApplicationController.get().getPreferences().showSessionTimer = isChecked;
                ApplicationController.get().getPreferences().save();
                settingsSession.updateTimerVisibility();
                return;
            }
            case 16: {
                ApplicationController.get().getPreferences().sessionShowUsefulWord = isChecked;
                ApplicationController.get().getPreferences().save();
                boolean sessionShowUsefulWord = ApplicationController.get().getPreferences().sessionShowUsefulWord;
                View usefulWordView = settingsSession.usefulWordView;
                if (sessionShowUsefulWord) {
                    if (usefulWordView != null) {
                        usefulWordView.setVisibility(0);
                    }
                } else if (usefulWordView != null) {
                    usefulWordView.setVisibility(8);
                }
                // getInstance is called again before each step and null-checked each time; when
                // present, the activity runs, in this order, the default-settings check, the
                // redraw, and then reloading the items.
                SessionActivity.Companion companion = SessionActivity.Companion;
                SessionActivity activity = companion.getInstance();
                if (activity != null) {
                    activity.checkDefaultSettings();
                }
                SessionActivity drawingActivity = companion.getInstance();
                if (drawingActivity != null) {
                    drawingActivity.invalidateDrawingView();
                }
                SessionActivity loadingActivity = companion.getInstance();
                if (loadingActivity != null) {
                    loadingActivity.loadItems();
                    return;
                }
                return;
            }
            case 17: {
                settingsSession.toggleAnswerSwitch(compoundButton);
                return;
            }
            case 18: {
                settingsSession.toggleReviewSwitch(compoundButton);
                return;
            }
            case 19: {
                settingsSession.toggleReviewSwitch(compoundButton);
                return;
            }
            case 20: {
                ApplicationController.get().getPreferences().showSessionTimer = isChecked;
                ApplicationController.get().getPreferences().save();
                settingsSession.updateTimerVisibility();
                return;
            }
            case 21: {
                settingsSession.toggleOrderSwitch(compoundButton);
                return;
            }
            case 22: {
                settingsSession.toggleAnswerSwitch(compoundButton);
                return;
            }
            case 23: {
                settingsSession.toggleAnswerSwitch(compoundButton);
                return;
            }
            default: {
                // Reached for every kind outside 0 to 23; it stores the opposites-detail flag,
                // saves it, and lets the session update its own display.
                ApplicationController.get().getPreferences().sessionOppositesDetail = isChecked;
                ApplicationController.get().getPreferences().save();
                settingsSession.updateOppositesDetail();
                return;
            }
        }
    }
}
