/*
 * Routes clicks from the study lists screen to five static handlers on StudyListsFragment, each
 * given the fragment and the clicked view.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyListsClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListsFragment fragment;

    public StudyListsClickListener(StudyListsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 0 filters, 1 sorts, 2 calls onCreateViewClick and 3 refreshes; 4 and any other value
        // load the online lists.
        switch (mode) {
            case 0:
                StudyListsFragment.onFilterClick(fragment, view);
                break;
            case 1:
                StudyListsFragment.onSortClick(fragment, view);
                break;
            case 2:
                StudyListsFragment.onCreateViewClick(fragment, view);
                break;
            case 3:
                StudyListsFragment.onRefreshClick(fragment, view);
                break;
            default:
                StudyListsFragment.loadOnlineListsClick(fragment, view);
                break;
        }
    }
}
