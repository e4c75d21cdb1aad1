/*
 * Runs one of two steps tied to a stored view. Code 0 finds the focused view within the stored
 * view's hierarchy and passes it to Utils' showKeyboard. Any other code passes the stored view to
 * StudyListsFragment.onSearchViewClick.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyViewRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final View view;

    public StudyViewRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // Focus is looked up at run time, so it reflects whatever view holds focus when
                // this runs, not when it was created.
                com.calderix.japaneseguru.classes.Utils.Companion.showKeyboard(this.view.findFocus());
                return;
            default:
                StudyListsFragment.onSearchViewClick(this.view);
                return;
        }
    }
}
