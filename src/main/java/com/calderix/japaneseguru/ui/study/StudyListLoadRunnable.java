/*
 * Holds a CustomFragment and a list position and, when run, either reloads a study-list management
 * screen or opens an online list at that position.
 */
package com.calderix.japaneseguru.ui.study;

import com.calderix.japaneseguru.classes.CustomFragment;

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
        // The fragment's actual class must match the mode: mode 0 casts to
        // StudyListManagementFragment and ignores position, and other modes cast to
        // StudyListsFragment.
        switch (mode) {
            case 0:
                ((StudyListManagementFragment) fragment).load();
                break;
            default:
                ((StudyListsFragment) fragment).openOnlineList(position);
                break;
        }
    }
}
