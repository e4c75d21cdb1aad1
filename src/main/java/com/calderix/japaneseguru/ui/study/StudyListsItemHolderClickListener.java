/*
 * Click dispatcher for one row of the study lists adapter, holding the adapter, that row's view
 * holder and a Context. Action 0 calls openProgress, action 1 calls openSessionStreak, and any
 * other value calls openSessionCompleted; each receives the three stored values followed by the
 * clicked view.
 */
package com.calderix.japaneseguru.ui.study;

import android.content.Context;
import android.view.View;

public final class StudyListsItemHolderClickListener implements View.OnClickListener {
    public final int actionId;
    public final StudyListsFragment.StudyListsItemAdapter adapter;
    /**
     * Holder of the row this listener was attached to, passed on so the handler can reach that
     * row.
     */
    public final StudyListsFragment.StudyListsItemAdapter.ItemViewHolder holder;
    public final Context context;

    public StudyListsItemHolderClickListener(StudyListsFragment.StudyListsItemAdapter studyListsItemAdapter, StudyListsFragment.StudyListsItemAdapter.ItemViewHolder itemViewHolder, Context context, int actionId) {
        this.actionId = actionId;
        this.adapter = studyListsItemAdapter;
        this.holder = itemViewHolder;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                StudyListsFragment.StudyListsItemAdapter.openProgress(this.adapter, this.holder, this.context, view);
                return;
            case 1:
                StudyListsFragment.StudyListsItemAdapter.openSessionStreak(this.adapter, this.holder, this.context, view);
                return;
            // Covers 2 and every other number outside 0 and 1.
            default:
                StudyListsFragment.StudyListsItemAdapter.openSessionCompleted(this.adapter, this.holder, this.context, view);
                return;
        }
    }
}
