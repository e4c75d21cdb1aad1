/*
 * Toggles the check box of a study-list management row when that row is clicked.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class ItemViewHolderClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListManagementFragment.StudyListManagementItemAdapter.ItemViewHolder holder;

    public ItemViewHolderClickListener(StudyListManagementFragment.StudyListManagementItemAdapter.ItemViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Both branches toggle the check box, so the stored mode does not change the outcome; each
        // click flips the box's checked state.
        switch (mode) {
            case 0:
                holder.getCheckBox().toggle();
                break;
            default:
                holder.getCheckBox().toggle();
                break;
        }
    }
}
