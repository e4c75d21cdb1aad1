package com.calderix.japaneseguru.ui.study;

import android.view.View;

/**
 * One click listener for the list-edition screen. Mode picks the handler: 0 saves, 1 cancels, 2
 * goes to the top and 3 adds a section.
 */
public final class StudyListEditionClickListener implements View.OnClickListener {
    public final int mode;
    public final StudyListEditionFragment fragment;

    public StudyListEditionClickListener(StudyListEditionFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                StudyListEditionFragment.onSaveClick(fragment, view);
                break;
            case 1:
                StudyListEditionFragment.onCancelClick(fragment, view);
                break;
            case 2:
                StudyListEditionFragment.onTopClick(fragment, view);
                break;
            case 3:
                StudyListEditionFragment.onAddSectionClick(fragment, view);
                break;
            // Mode 4 and any other unlisted value go to unlock.
            default:
                StudyListEditionFragment.onUnlockClick(fragment, view);
                break;
        }
    }
}
