/*
 * Handles delete and edit clicks on a study-list management row by calling the adapter with the
 * row's holder, its Verb request and the clicked view.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyListManagementItemClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListManagementFragment.StudyListManagementItemAdapter adapter;
    public final StudyListManagementFragment.StudyListManagementItemAdapter.ItemViewHolder holder;
    public final app.database.Verb request;

    /**
     * Holder and request are captured together at construction, so the handler acts on the pairing
     * given here, not on whatever the row later shows.
     */
    public StudyListManagementItemClickListener(StudyListManagementFragment.StudyListManagementItemAdapter adapter, StudyListManagementFragment.StudyListManagementItemAdapter.ItemViewHolder holder, app.database.Verb request, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 calls onDeleteClicked; any other value calls onEditClicked, with the holder
        // placed before the request in both calls.
        switch (mode) {
            case 0:
                adapter.onDeleteClicked(holder, request, view);
                break;
            default:
                adapter.onEditClicked(holder, request, view);
                break;
        }
    }
}
