/*
 * Forwards each switch toggle in AssociationActivity to one shared onSwitchChanged handler, adding
 * the resource id of the switch that matches the listener's fixed id. The handler learns which
 * option changed from that resource id alone, and it receives the button and the new state
 * unchanged. One instance is made per switch, and its id must match the switch it is attached to,
 * or the wrong option is updated.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.widget.CompoundButton;

import com.calderix.japaneseguru.R;

public final class AssociationCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Chosen at construction and never changed, so a listener stays bound to one option for its
     * lifetime.
     */
    public final int actionId;
    public final AssociationActivity activity;

    /**
     * Takes the activity first and the id second, the reverse of the DrawingViewAnimationListener
     * argument order.
     */
    public AssociationCheckedListener(AssociationActivity associationActivity, int actionId) {
        this.actionId = actionId;
        this.activity = associationActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids 0 to 10 map to named options in this order. Every id outside that range, not only
        // 11, goes to the selection switch, so a new option needs a case before default.
        switch (actionId) {
            case 0:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchChineseEnabled, buttonView, isChecked);
                return;
            case 1:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchAudioEnabled, buttonView, isChecked);
                return;
            case 2:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchTranscriptionEnabled, buttonView, isChecked);
                return;
            case 3:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchOnlyAdded, buttonView, isChecked);
                return;
            case 4:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchOnlyKana, buttonView, isChecked);
                return;
            case 5:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchExcludeMastered, buttonView, isChecked);
                return;
            case 6:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchListOrder, buttonView, isChecked);
                return;
            case 7:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchTranscription, buttonView, isChecked);
                return;
            case 8:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchShowCompleteReadings, buttonView, isChecked);
                return;
            case 9:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchPronunciation, buttonView, isChecked);
                return;
            case 10:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchCheck, buttonView, isChecked);
                return;
            default:
                AssociationActivity.onSwitchChanged(this.activity, R.id.switchSelection, buttonView, isChecked);
                return;
        }
    }
}
