package com.calderix.japaneseguru.ui.study.session;

import android.widget.CompoundButton;

/**
 * Switch listener for IntensiveWritingActivity options. Id 0 is the tone switch, 1 the writing
 * switch, and every other id the group switch. Calling setChecked from code also triggers these
 * handlers.
 */
public final class IntensiveWritingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int actionId;
    public final IntensiveWritingActivity activity;

    public IntensiveWritingCheckedListener(IntensiveWritingActivity intensiveWritingActivity, int actionId) {
        this.actionId = actionId;
        this.activity = intensiveWritingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (actionId) {
            case 0:
                IntensiveWritingActivity.onToneSwitchChecked(this.activity, button, isChecked);
                return;
            case 1:
                IntensiveWritingActivity.onWritingSwitchChecked(this.activity, button, isChecked);
                return;
            default:
                IntensiveWritingActivity.onGroupSwitchChecked(this.activity, button, isChecked);
                return;
        }
    }
}
