/*
 * Runnable that calls updateItem on the study lists fragment with the Verb captured at
 * construction. Action 0 and every other number make the same call, so the action number does not
 * change the outcome.
 */
package com.calderix.japaneseguru.ui.study;

import app.database.Verb;

public final class StudyListsAdapterRunnable implements Runnable {
    public final int actionId;
    public final StudyListsFragment fragment;
    public final Verb studyList;

    public StudyListsAdapterRunnable(StudyListsFragment studyListsFragment, Verb studyList, int actionId) {
        this.actionId = actionId;
        this.fragment = studyListsFragment;
        this.studyList = studyList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                this.fragment.updateItem(this.studyList);
                return;
            default:
                this.fragment.updateItem(this.studyList);
                return;
        }
    }
}
