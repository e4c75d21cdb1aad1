/*
 * Sends a click from a study lists row to one of two static adapter helpers, passing the adapter
 * and the clicked view.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyListsItemAdapterClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListsFragment.StudyListsItemAdapter adapter;

    public StudyListsItemAdapterClickListener(StudyListsFragment.StudyListsItemAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 calls openStoreClick; every other value calls startDailyWord.
        switch (mode) {
            case 0:
                StudyListsFragment.StudyListsItemAdapter.openStoreClick(adapter, view);
                break;
            default:
                StudyListsFragment.StudyListsItemAdapter.startDailyWord(adapter, view);
                break;
        }
    }
}
