/*
 * Click dispatcher for the study lists adapter that passes the adapter, a stored Context and the
 * clicked view to one of two static selection handlers. Action 0 calls selectTodayElements, and
 * any other value calls selectCurrentElements. Each call uses the Context given at construction
 * rather than one taken from the clicked view.
 */
package com.calderix.japaneseguru.ui.study;

import android.content.Context;
import android.view.View;

public final class StudyListsItemClickListener2 implements View.OnClickListener {
    public final int actionId;
    public final StudyListsFragment.StudyListsItemAdapter adapter;
    public final Context context;

    public StudyListsItemClickListener2(StudyListsFragment.StudyListsItemAdapter studyListsItemAdapter, Context context, int actionId) {
        this.actionId = actionId;
        this.adapter = studyListsItemAdapter;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                StudyListsFragment.StudyListsItemAdapter.selectTodayElements(this.adapter, this.context, view);
                return;
            default:
                StudyListsFragment.StudyListsItemAdapter.selectCurrentElements(this.adapter, this.context, view);
                return;
        }
    }
}
