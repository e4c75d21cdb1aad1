/*
 * Runnable on the study lists fragment: action 0 calls updateEmptyMessage, and any other number
 * calls loadOnlineLists with the view captured at construction.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyListsViewRunnable implements Runnable {
    public final int actionId;
    public final StudyListsFragment fragment;
    public final StudyListsFragment fragment2;
    /**
     * Passed to loadOnlineLists when the runnable executes; it is the view captured at
     * construction.
     */
    public final View view;

    public StudyListsViewRunnable(StudyListsFragment studyListsFragment, StudyListsFragment studyListsFragment2, View view, int actionId) {
        this.actionId = actionId;
        this.fragment = studyListsFragment;
        this.fragment2 = studyListsFragment2;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                this.fragment.updateEmptyMessage();
                return;
            default:
                this.fragment.loadOnlineLists(this.view);
                return;
        }
    }
}
