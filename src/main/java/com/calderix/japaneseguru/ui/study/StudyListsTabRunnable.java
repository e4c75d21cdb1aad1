package com.calderix.japaneseguru.ui.study;

/**
 * Runs one of thirteen StudyListsFragment refresh steps. Each instance performs exactly one step,
 * fixed at construction.
 */
public final class StudyListsTabRunnable implements Runnable {
    public final int actionId;
    public final StudyListsFragment fragment;

    public StudyListsTabRunnable(StudyListsFragment studyListsFragment, int i) {
        this.actionId = i;
        this.fragment = studyListsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Ids 0 to 11 are listed. 12 and any unlisted value update the tab selection state.
        // Renumbering a case changes which step every existing caller triggers.
        switch (this.actionId) {
            case 0:
                StudyListsFragment$loadDrawingLists$3$1.onDrawingListsLoaded(this.fragment);
                return;
            case 1:
                StudyListsFragment$loadOnlineLists$4$1.onOnlineListsLoaded(this.fragment);
                return;
            case 2:
                StudyListsFragment.updateBadge2(this.fragment);
                return;
            case 3:
                StudyListsFragment.reloadLists(this.fragment);
                return;
            case 4:
                StudyListsFragment.onTabLayoutSetup(this.fragment);
                return;
            case 5:
                StudyListsFragment.updateContent(this.fragment);
                return;
            case 6:
                StudyListsFragment.updateHeader(this.fragment);
                return;
            case 7:
                StudyListsFragment.postTabLayoutCheck(this.fragment);
                return;
            case 8:
                StudyListsFragment.updateListsState(this.fragment);
                return;
            case 9:
                StudyListsFragment.updateEmptyState(this.fragment);
                return;
            case 10:
                StudyListsFragment.updateProgressState(this.fragment);
                return;
            case 11:
                StudyListsFragment.updateTabsState(this.fragment);
                return;
            default:
                StudyListsFragment$setTabLayout$1.updateTabSelectionState(this.fragment);
                return;
        }
    }
}
