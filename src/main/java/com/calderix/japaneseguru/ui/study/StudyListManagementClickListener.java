/*
 * Sends a click on the study-list management screen to the fragment's back handler in mode 0, or
 * to its add handler for any other mode, passing the clicked view.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyListManagementClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListManagementFragment fragment;

    public StudyListManagementClickListener(StudyListManagementFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                fragment.onBackClicked(view);
                break;
            default:
                fragment.onAddClicked(view);
                break;
        }
    }
}
