package com.calderix.japaneseguru.ui.study;

import com.calderix.japaneseguru.classes.CustomFragment;

/**
 * Loads the list at position. Mode 0 needs a StudyListManagementFragment and any other mode a
 * StudyListsFragment, or the cast throws.
 */
public final class StudyListLoadRunnable implements Runnable {
    public final int mode;
    public final CustomFragment fragment;
    public final int position;

    public StudyListLoadRunnable(CustomFragment fragment, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                StudyListManagementFragment$loadLists$1.loadListAt((StudyListManagementFragment) fragment, position);
                break;
            default:
                StudyListsFragment$loadOnlineLists$4$1.loadOnlineListAt((StudyListsFragment) fragment, position);
                break;
        }
    }
}
