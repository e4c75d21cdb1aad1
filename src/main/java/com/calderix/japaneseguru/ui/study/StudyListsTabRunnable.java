/*
 * Runnable that performs one deferred step on the study lists fragment, chosen among thirteen
 * branches by the stored action number. Several numbers lead to the same call: 1 and 9 both call
 * updateEmptyMessage, and 2 and 11 both call updateBadge. 4 and 7 call checkTabLayoutPosition with
 * false and true, while 5 and 8 differ only in updateData's second flag.
 */
package com.calderix.japaneseguru.ui.study;

public final class StudyListsTabRunnable implements Runnable {
    public final int actionId;
    public final StudyListsFragment fragment;

    public StudyListsTabRunnable(StudyListsFragment studyListsFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = studyListsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                this.fragment.loadProgress();
                return;
            case 1:
                this.fragment.updateEmptyMessage();
                return;
            case 2:
                this.fragment.updateBadge();
                return;
            case 3:
                this.fragment.reload();
                return;
            case 4:
                this.fragment.checkTabLayoutPosition(false);
                return;
            case 5:
                this.fragment.updateData(false, false);
                return;
            case 6:
                this.fragment.setDailyGreeting(true);
                return;
            case 7:
                this.fragment.checkTabLayoutPosition(true);
                return;
            case 8:
                this.fragment.updateData(false, true);
                return;
            case 9:
                this.fragment.updateEmptyMessage();
                return;
            case 10:
                this.fragment.updateProgress();
                return;
            case 11:
                this.fragment.updateBadge();
                return;
            // Reached for 12 and any other unlisted value, so an unknown number still calls
            // selectFirst.
            default:
                this.fragment.selectFirst();
                return;
        }
    }
}
