package com.calderix.japaneseguru.ui.study.session;

import android.widget.CompoundButton;

import com.calderix.japaneseguru.classes.CustomActivity;

/**
 * Section checkbox listener used by two activities. Id 0 needs an IntensiveWritingActivity, which
 * gets the label as given, and any other id a SessionActivity, or the cast fails.
 */
public final class IntensiveCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int actionId;
    public final CustomActivity activity;
    public final String label;

    public IntensiveCheckedListener(CustomActivity customActivity, String str, int actionId) {
        this.actionId = actionId;
        this.activity = customActivity;
        this.label = str;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (actionId) {
            case 0:
                IntensiveWritingActivity.onSectionChecked((IntensiveWritingActivity) this.activity, this.label, button, isChecked);
                return;
            default:
                // The session keeps a section's switch by its kind, the digit before "#" ("1#People"
                // is "1").
                ((SessionActivity) this.activity).onSectionChanged(this.label.split("#")[0], button, isChecked);
                return;
        }
    }
}
