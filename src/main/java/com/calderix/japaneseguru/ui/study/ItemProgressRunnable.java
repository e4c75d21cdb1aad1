/*
 * Wraps three ItemProgressFragment steps in a Runnable bound to one fragment. Code 0 runs
 * showProgressAfterReset, 1 runs finishAfterReset and any other code runs fadeOutPanda. Each is a
 * static call that takes the fragment as its only argument.
 */
package com.calderix.japaneseguru.ui.study;

public final class ItemProgressRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final ItemProgressFragment fragment;

    public ItemProgressRunnable(ItemProgressFragment itemProgressFragment, int action) {
        this.action = action;
        this.fragment = itemProgressFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ItemProgressFragment.showProgressAfterReset(this.fragment);
                return;
            case 1:
                ItemProgressFragment.finishAfterReset(this.fragment);
                return;
            default:
                ItemProgressFragment.fadeOutPanda(this.fragment);
                return;
        }
    }
}
