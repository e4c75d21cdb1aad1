/*
 * Runnable with two deferred actions on the study lists fragment: action 0 calls
 * setDailyWord(true), and any other number calls updateData(false, false).
 */
package com.calderix.japaneseguru.ui.study;

import app.database.WordEntry;

public final class StudyListsRunnable implements Runnable {
    public final int actionId;
    public final StudyListsFragment fragment;
    public final WordEntry itemEntry;

    public StudyListsRunnable(StudyListsFragment studyListsFragment, WordEntry itemEntry, int actionId) {
        this.actionId = actionId;
        this.fragment = studyListsFragment;
        this.itemEntry = itemEntry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                this.fragment.setDailyWord(true);
                return;
            // Covers 1 and every number other than 0.
            default:
                this.fragment.updateData(false, false);
                return;
        }
    }
}
