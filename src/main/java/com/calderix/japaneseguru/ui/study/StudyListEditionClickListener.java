/*
 * Turns a click on one view into a click on a control of StudyListEditionFragment, so several
 * views share the behaviour of its buttons.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class StudyListEditionClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListEditionFragment fragment;

    public StudyListEditionClickListener(StudyListEditionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // performClick runs the target control's own listener as if it were tapped; modes 0 to 3
        // pick the save, cancel, top or section button, and any other mode unlocks the fragment
        // directly.
        switch (mode) {
            case 0:
                fragment.getFloatingActionButtonSave().performClick();
                break;
            case 1:
                fragment.getFloatingActionButtonCancel().performClick();
                break;
            case 2:
                fragment.getFloatingActionButtonTop().performClick();
                break;
            case 3:
                fragment.getButtonSection().performClick();
                break;
            default:
                fragment.unlock();
                break;
        }
    }
}
