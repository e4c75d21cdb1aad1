package com.calderix.japaneseguru.ui.study;

/**
 * Runs one of ten StudyContentsFragment steps. Actions 0 to 8 are explicit, and 9 or any unlisted
 * value runs onCreateViewStep7. Only the fragment is held, so the order between steps depends on
 * when each instance is posted.
 */
public final class StudyContentsRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final StudyContentsFragment fragment;

    public StudyContentsRunnable(StudyContentsFragment studyContentsFragment, int action) {
        this.action = action;
        this.fragment = studyContentsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                StudyContentsFragment$actionSelection$completed$1.refreshAfterSelectionChange(this.fragment);
                return;
            case 1:
                StudyContentsFragment.saveSelection2(this.fragment);
                return;
            case 2:
                StudyContentsFragment.onSaveAction(this.fragment);
                return;
            case 3:
                StudyContentsFragment.showHideSearchRun(this.fragment);
                return;
            case 4:
                StudyContentsFragment.onOnlineListLoaded(this.fragment);
                return;
            case 5:
                StudyContentsFragment.onCreateViewStep5(this.fragment);
                return;
            case 6:
                StudyContentsFragment.updateInformationRun(this.fragment);
                return;
            case 7:
                StudyContentsFragment.loadOnlineListDone(this.fragment);
                return;
            case 8:
                StudyContentsFragment.showNoResultsOnline(this.fragment);
                return;
            default:
                StudyContentsFragment.onCreateViewStep7(this.fragment);
                return;
        }
    }
}
