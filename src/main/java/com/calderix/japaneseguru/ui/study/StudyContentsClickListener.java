package com.calderix.japaneseguru.ui.study;

import android.view.View;

/**
 * Dispatches a click to one of nine StudyContentsFragment handlers. Actions 0 to 7 are explicit,
 * and 8 or any unlisted value goes to onProgressButtonClick. The clicked view is passed along with
 * the fragment.
 */
public final class StudyContentsClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final StudyContentsFragment fragment;

    public StudyContentsClickListener(StudyContentsFragment studyContentsFragment, int action) {
        this.action = action;
        this.fragment = studyContentsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                StudyContentsFragment.onCreateViewClick2(this.fragment, view);
                return;
            case 1:
                StudyContentsFragment.onCreateViewClick4(this.fragment, view);
                return;
            case 2:
                StudyContentsFragment.handleViewClick(this.fragment, view);
                return;
            case 3:
                StudyContentsFragment.handleToolbarClick(this.fragment, view);
                return;
            case 4:
                StudyContentsFragment.onRefreshClick(this.fragment, view);
                return;
            case 5:
                StudyContentsFragment.onCreateViewClick11(this.fragment, view);
                return;
            case 6:
                StudyContentsFragment.onCreateViewClick(this.fragment, view);
                return;
            case 7:
                StudyContentsFragment.onSearchViewClick(this.fragment, view);
                return;
            default:
                StudyContentsFragment.onProgressButtonClick(this.fragment, view);
                return;
        }
    }
}
