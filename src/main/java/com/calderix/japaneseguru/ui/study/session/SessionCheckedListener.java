/*
 * Forwards a checked-state change from a switch, checkbox or radio button to one SessionActivity
 * handler, chosen by the kind index fixed at construction. Each handler gets the same
 * CompoundButton and the new checked value as received, so one class serves the session's
 * sort-order, study-type, notification, pronunciation, ordering, exclusion and option toggles.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.widget.CompoundButton;

public final class SessionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which of the activity's checked-change handlers runs.
    public final int kind;
    public final SessionActivity activity;

    public SessionCheckedListener(SessionActivity sessionActivity, int kind) {
        this.kind = kind;
        this.activity = sessionActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            // Sort-order handlers are spread over the indices: level 2 is kind 0, the two date
            // orders are kinds 1 and 2, and level 1 is reached only through the default branch.
            case 0:
                this.activity.onSortOrderLevel2Checked(compoundButton, z);
                return;
            case 1:
                this.activity.onSortOrderDate1Checked(compoundButton, z);
                return;
            case 2:
                this.activity.onSortOrderDate2Checked(compoundButton, z);
                return;
            // Kinds 3 to 6 are the first, second and pronunciation study switches and the
            // notifications switch.
            case 3:
                this.activity.onFirstStudySwitchChecked(compoundButton, z);
                return;
            case 4:
                this.activity.onSecondStudySwitchChecked(compoundButton, z);
                return;
            case 5:
                this.activity.onPronunciationStudySwitchChecked(compoundButton, z);
                return;
            case 6:
                this.activity.onNotificationsSwitchChecked(compoundButton, z);
                return;
            // Kinds 7 to 9 drive the pronunciation listen, speak and transcription options.
            case 7:
                this.activity.onPronunciationListenChecked(compoundButton, z);
                return;
            case 8:
                this.activity.onPronunciationSpeakChecked(compoundButton, z);
                return;
            case 9:
                this.activity.onPronunciationTranscriptionChecked(compoundButton, z);
                return;
            case 10:
                this.activity.onCustomSessionChecked(compoundButton, z);
                return;
            case 11:
                this.activity.onDisableProgressChecked(compoundButton, z);
                return;
            case 12:
                this.activity.onListOrderChecked(compoundButton, z);
                return;
            case 13:
                this.activity.onItemOrderChecked(compoundButton, z);
                return;
            case 14:
                this.activity.onExclusionSwitchChecked(compoundButton, z);
                return;
            case 15:
                this.activity.onExclusionForcedSwitchChecked(compoundButton, z);
                return;
            case 16:
                this.activity.sessionOptionAChecked(compoundButton, z);
                return;
            case 17:
                this.activity.onAddedSwitchChanged(compoundButton, z);
                return;
            case 18:
                this.activity.sessionOptionBChecked(compoundButton, z);
                return;
            case 19:
                this.activity.onRadioButtonSortTypeChecked(compoundButton, z);
                return;
            case 20:
                this.activity.onSortType2Checked(compoundButton, z);
                return;
            case 21:
                this.activity.onRadioButtonSortTypeChecked(compoundButton, z);
                return;
            // Any index not listed, such as 22 or -1, lands on onSortOrderLevel1Checked, so a new
            // toggle needs a case added before this branch.
            default:
                this.activity.onSortOrderLevel1Checked(compoundButton, z);
                return;
        }
    }
}
