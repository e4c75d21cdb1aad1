/*
 * Click dispatcher for a study lists row that holds the row's Verb, the adapter and a Context.
 * Action 0 calls onItemInfoClick and any other value calls onItemShareClick, both with the same
 * three values followed by the clicked view.
 */
package com.calderix.japaneseguru.ui.study;

import app.database.Verb;

import android.content.Context;
import android.view.View;

public final class StudyListsAdapterClickListener implements View.OnClickListener {
    public final int actionId;
    /**
     * Captured per listener, so the handler receives the value given when the listener was built.
     */
    public final Verb verb;
    public final StudyListsFragment.StudyListsItemAdapter adapter;
    public final Context context;

    public StudyListsAdapterClickListener(Verb verb, StudyListsFragment.StudyListsItemAdapter studyListsItemAdapter, Context context, int actionId) {
        this.actionId = actionId;
        this.verb = verb;
        this.adapter = studyListsItemAdapter;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                StudyListsFragment.StudyListsItemAdapter.onItemInfoClick(this.verb, this.adapter, this.context, view);
                return;
            default:
                StudyListsFragment.StudyListsItemAdapter.onItemShareClick(this.verb, this.adapter, this.context, view);
                return;
        }
    }
}
