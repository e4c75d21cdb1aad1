/*
 * Runs either a delete or a duplicate of the list being edited in StudyListEditionFragment.
 */
package com.calderix.japaneseguru.ui.study;

public final class StudyListEditionDeleteRunnable implements Runnable {
    public final int mode;
    public final StudyListEditionFragment fragment;
    public final app.dialog.OptionDialog item;

    public StudyListEditionDeleteRunnable(StudyListEditionFragment fragment, app.dialog.OptionDialog item, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        // Modes 0 and 1 both delete; 2, higher or negative values duplicate, and the stored dialog
        // is not passed to either call.
        switch (mode) {
            case 0:
                fragment.delete();
                break;
            case 1:
                fragment.delete();
                break;
            case 2:
                fragment.duplicate();
                break;
            default:
                fragment.duplicate();
                break;
        }
    }
}
