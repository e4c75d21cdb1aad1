/*
 * Runs a single no-argument step on StudyListEditionFragment, chosen by mode, such as unlocking,
 * showing the first tab, hiding the keyboard or showing progress.
 */
package com.calderix.japaneseguru.ui.study;

public final class StudyListEditionActionRunnable implements Runnable {
    public final int mode;
    public final StudyListEditionFragment fragment;

    public StudyListEditionActionRunnable(StudyListEditionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Modes 0 to 6 each name one step; mode 7 and any other value fall back to addTabDone, the
        // same call as mode 0.
        switch (mode) {
            case 0:
                fragment.addTabDone();
                break;
            case 1:
                fragment.unlock();
                break;
            case 2:
                fragment.showFirstTab();
                break;
            case 3:
                fragment.addTabFromLists();
                break;
            case 4:
                fragment.hideKeyboard();
                break;
            case 5:
                fragment.showProgress();
                break;
            case 6:
                fragment.refreshAfterReset();
                break;
            default:
                fragment.addTabDone();
                break;
        }
    }
}
