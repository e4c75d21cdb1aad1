package com.calderix.japaneseguru.ui.study.session;

import android.widget.CompoundButton;

/**
 * Switch listener for the association settings. Each switch gets its own instance with the id of
 * its option, and the button and new checked state are forwarded as given. The handler also fires
 * when code calls setChecked with a changed state, not only on taps.
 */
public final class AssociationCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int actionId;
    public final AssociationActivity activity;

    public AssociationCheckedListener(AssociationActivity associationActivity, int i) {
        this.actionId = i;
        this.activity = associationActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids 0 to 10 map to named options in this order. Every id outside that range, not only
        // 11, toggles kanji, so a new option needs a case before default.
        switch (actionId) {
            case 0:
                AssociationActivity.onCharactersSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 1:
                AssociationActivity.onMeaningsSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 2:
                AssociationActivity.onReadingsSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 3:
                AssociationActivity.onWritingSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 4:
                AssociationActivity.onAudioSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 5:
                AssociationActivity.onAutoPlaySwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 6:
                AssociationActivity.onTimerSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 7:
                AssociationActivity.onShuffleSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 8:
                AssociationActivity.onHintsSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 9:
                AssociationActivity.onRomajiSwitchChanged(this.activity, buttonView, isChecked);
                return;
            case 10:
                AssociationActivity.onKanaSwitchChanged(this.activity, buttonView, isChecked);
                return;
            default:
                AssociationActivity.onKanjiSwitchChanged(this.activity, buttonView, isChecked);
                return;
        }
    }
}
