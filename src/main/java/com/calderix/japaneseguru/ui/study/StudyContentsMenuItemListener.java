/*
 * Adapts menu-item clicks on the study contents screen to lambdas from StudyContentsFragment's
 * companion, each given the captured fragment and the clicked MenuItem. The lambda's boolean
 * result is returned unchanged. Under Android's OnMenuItemClickListener contract, true marks the
 * click as consumed. Codes 0 to 6 map in order to lambdas 14 through 20. Any other code uses
 * lambda 13, which the click listener and runnable also call with null.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.MenuItem;

public final class StudyContentsMenuItemListener implements MenuItem.OnMenuItemClickListener {
    // Chooses which handler the menu click is forwarded to
    public final int action;
    public final StudyContentsFragment fragment;

    public StudyContentsMenuItemListener(StudyContentsFragment studyContentsFragment, int action) {
        this.action = action;
        this.fragment = studyContentsFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.action) {
            case 0:
                // The offset is fixed at 14. For example, code 3 gives 3 + 14 = lambda 17, and
                // code 6 gives lambda 20.
                return StudyContentsFragment.Companion.getOnCreateViewLambda14().invoke(this.fragment, menuItem);
            case 1:
                return StudyContentsFragment.Companion.getOnCreateViewLambda15().invoke(this.fragment, menuItem);
            case 2:
                return StudyContentsFragment.Companion.getOnCreateViewLambda16().invoke(this.fragment, menuItem);
            case 3:
                return StudyContentsFragment.Companion.getOnCreateViewLambda17().invoke(this.fragment, menuItem);
            case 4:
                return StudyContentsFragment.Companion.getOnCreateViewLambda18().invoke(this.fragment, menuItem);
            case 5:
                return StudyContentsFragment.Companion.getOnCreateViewLambda19().invoke(this.fragment, menuItem);
            case 6:
                return StudyContentsFragment.Companion.getOnCreateViewLambda20().invoke(this.fragment, menuItem);
            default:
                return StudyContentsFragment.Companion.getOnCreateViewLambda13().invoke(this.fragment, menuItem);
        }
    }
}
