package com.calderix.japaneseguru.ui.study;

/**
 * Runs one fragment action per mode from 0 to 6, and any other value selects the current tab.
 */
public final class StudyListEditionActionRunnable implements Runnable {
    public final int mode;
    public final StudyListEditionFragment fragment;

    public StudyListEditionActionRunnable(StudyListEditionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                StudyListEditionFragment$addTab$1$1.onAddTab(fragment);
                break;
            case 1:
                StudyListEditionFragment$unlock$1.onUnlock(fragment);
                break;
            case 2:
                StudyListEditionFragment.showFirstTab(fragment);
                break;
            case 3:
                StudyListEditionFragment.loadTabs(fragment);
                break;
            case 4:
                StudyListEditionFragment.hideKeyboard(fragment);
                break;
            case 5:
                StudyListEditionFragment.showProgress(fragment);
                break;
            case 6:
                StudyListEditionFragment.refreshAfterReset(fragment);
                break;
            // There is no range check, so a mode of 7, 8 or -1 all select the current tab.
            default:
                StudyListEditionFragment.selectCurrentTab(fragment);
                break;
        }
    }
}
