/*
 * Carries a refresh flag to one of two load steps. It holds the fragment as a CustomFragment and
 * casts it when run. Code 0 needs a StudyContentsFragment and calls loadFinished. Any other code
 * needs a StudyListsFragment and calls loadWithRefresh. Both receive the flag unchanged.
 */
package com.calderix.japaneseguru.ui.study;

import com.calderix.japaneseguru.classes.CustomFragment;

public final class StudyCustomFragmentRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final CustomFragment fragment;
    public final boolean refresh;

    public StudyCustomFragmentRunnable(CustomFragment customFragment, boolean refresh, int action) {
        this.action = action;
        this.fragment = customFragment;
        this.refresh = refresh;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                StudyContentsFragment.loadFinished((StudyContentsFragment) this.fragment, this.refresh);
                return;
            default:
                // A StudyContentsFragment stored with a nonzero code fails this cast with
                // ClassCastException when run.
                StudyListsFragment.loadWithRefresh((StudyListsFragment) this.fragment, this.refresh);
                return;
        }
    }
}
