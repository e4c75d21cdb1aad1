/*
 * Lets one Runnable type run a deferred step for one of four screens: run casts the single stored
 * target by mode and calls the matching loader or show routine.
 */
package com.calderix.japaneseguru.ui.study;

import android.widget.LinearLayout;

public final class MultiFragmentRunnable implements Runnable {
    public final int mode;
    public final Object target;

    // 0: CharactersFilterFragment.loadFiltersDeferred
    // 1: CharactersFragment.loadCharactersDeferred
    // 2: ItemDetailsFragment.showLayout
    // 3: StudyListManagementFragment.loadFromPost
    public MultiFragmentRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        // The target's real type must match the mode; mode 2 expects a LinearLayout rather than a
        // fragment.
        switch (mode) {
            case 0:
                CharactersFilterFragment.loadFiltersDeferred((CharactersFilterFragment) target);
                break;
            case 1:
                CharactersFragment.loadCharactersDeferred((CharactersFragment) target);
                break;
            case 2:
                ItemDetailsFragment.showLayout((LinearLayout) target);
                break;
            // Mode 3 and any other value outside 0 to 2 call load on a
            // StudyListManagementFragment.
            default:
                ((StudyListManagementFragment) target).load();
                break;
        }
    }
}
