package com.calderix.japaneseguru.ui.study;

/**
 * Modes 0 and 1 route to the delete steps and modes 2 and 3 to the duplicate steps, all on the
 * same item.
 */
public final class StudyListEditionDeleteRunnable implements Runnable {
    public final int mode;
    public final StudyListEditionFragment fragment;
    public final S6.f_2 item;

    public StudyListEditionDeleteRunnable(StudyListEditionFragment fragment, S6.f_2 item, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                StudyListEditionFragment$delete$1.confirmDelete(fragment, item);
                break;
            case 1:
                StudyListEditionFragment$delete$1.deleteItem(fragment, item);
                break;
            case 2:
                StudyListEditionFragment$duplicate$duplicate$1.duplicateAll(fragment, item);
                break;
            // Mode 3 and every other unlisted value duplicate a single item.
            default:
                StudyListEditionFragment$duplicate$duplicate$1.duplicateItem(fragment, item);
                break;
        }
    }
}
