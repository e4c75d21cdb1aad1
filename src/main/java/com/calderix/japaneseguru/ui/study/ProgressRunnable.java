/*
 * Wraps five ProgressFragment steps in a Runnable, each run later against the fragment captured at
 * construction. Code 0 runs selectToday, 1 populateAndAnimate, 2 showProgressBar and 3
 * refreshAndFinish. Any other value runs scrollToCalendar. All five handlers are static and
 * receive the fragment as their only argument.
 */
package com.calderix.japaneseguru.ui.study;

public final class ProgressRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final ProgressFragment fragment;

    public ProgressRunnable(ProgressFragment progressFragment, int action) {
        this.action = action;
        this.fragment = progressFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ProgressFragment.selectToday(this.fragment);
                return;
            case 1:
                ProgressFragment.populateAndAnimate(this.fragment);
                return;
            case 2:
                ProgressFragment.showProgressBar(this.fragment);
                return;
            case 3:
                ProgressFragment.refreshAndFinish(this.fragment);
                return;
            default:
                ProgressFragment.scrollToCalendar(this.fragment);
                return;
        }
    }
}
