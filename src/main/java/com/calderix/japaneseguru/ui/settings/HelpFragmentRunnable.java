/*
 * Wraps two HelpFragment actions in a Runnable bound to one fragment. Code 0 runs selectInitialTab
 * and any other code runs onHelpfulResponse, each receiving the fragment captured at construction
 * as its only argument.
 */
package com.calderix.japaneseguru.ui.settings;

public final class HelpFragmentRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final HelpFragment fragment;

    public HelpFragmentRunnable(HelpFragment helpFragment, int action) {
        this.action = action;
        this.fragment = helpFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                HelpFragment.selectInitialTab(this.fragment);
                return;
            default:
                HelpFragment.onHelpfulResponse(this.fragment);
                return;
        }
    }
}
