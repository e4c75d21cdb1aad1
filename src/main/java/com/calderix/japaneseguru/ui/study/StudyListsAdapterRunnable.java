package com.calderix.japaneseguru.ui.study;

import entries.StudyList;

/**
 * Sends an item-changed notice for one StudyList.
 */
public final class StudyListsAdapterRunnable implements Runnable {
    public final int actionId;
    public final StudyListsFragment fragment;
    public final StudyList studyList;

    public StudyListsAdapterRunnable(StudyListsFragment studyListsFragment, StudyList studyList, int i) {
        this.actionId = i;
        this.fragment = studyListsFragment;
        this.studyList = studyList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 notifies the main list adapter. Any other id notifies the online adapter.
        switch (this.actionId) {
            case 0:
                StudyListsFragment$setAdapter$1.notifyAdapterItemChanged(this.fragment, this.studyList);
                return;
            default:
                StudyListsFragment$setAdapter$1.notifyOnlineAdapterItemChanged(this.fragment, this.studyList);
                return;
        }
    }
}
