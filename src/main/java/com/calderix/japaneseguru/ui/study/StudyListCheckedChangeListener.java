/*
 * Checked-change dispatcher shared by three screens. It stores four untyped slots that each case
 * casts back before calling its handler with the toggled button and its new state. Case 0 updates
 * item details through an image view, a text view and a switch; case 1 calls the management
 * adapter's instance method; any other number goes to the study lists adapter. What each slot
 * holds depends on the action number chosen at construction.
 */
package com.calderix.japaneseguru.ui.study;

import app.database.Verb;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class StudyListCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int actionId;
    /**
     * In case 0 this is the fragment, but in the other cases it is a Verb.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public StudyListCheckedChangeListener(Object obj, Object obj2, Object obj3, Object obj4, int actionId) {
        this.actionId = actionId;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.onIncludedToggled((ItemDetailsFragment) this.first, (ImageView) this.second, (TextView) this.third, (SwitchCompat) this.fourth, compoundButton, z);
                return;
            // Here the adapter in the second slot is the receiver, while the Verb from the first
            // slot is passed as the first argument.
            case 1:
                ((StudyListManagementFragment.StudyListManagementItemAdapter) this.second).onCheckChanged((Verb) this.first, (StudyListManagementFragment.StudyListManagementItemAdapter.ItemViewHolder) this.third, (Context) this.fourth, compoundButton, z);
                return;
            // Uses the same slot layout as case 1, but the adapter is passed as an argument to a
            // static handler instead of receiving the call.
            default:
                StudyListsFragment.StudyListsItemAdapter.onItemCheckedChange((Verb) this.first, (StudyListsFragment.StudyListsItemAdapter) this.second, (StudyListsFragment.StudyListsItemAdapter.ItemViewHolder) this.third, (Context) this.fourth, compoundButton, z);
                return;
        }
    }
}
