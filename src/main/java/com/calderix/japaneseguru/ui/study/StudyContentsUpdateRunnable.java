package com.calderix.japaneseguru.ui.study;

/**
 * Passes request, fragment and item to one of two update steps chosen by mode.
 */
public final class StudyContentsUpdateRunnable implements Runnable {
    public final int mode;
    public final StudyContentsFragment fragment;
    public final S6.f_2 item;
    public final app.database.Verb request;

    public StudyContentsUpdateRunnable(app.database.Verb request, StudyContentsFragment fragment, S6.f_2 item, int mode) {
        this.mode = mode;
        this.request = request;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                StudyContentsFragment$updateList$1$1.applyListUpdate(request, fragment, item);
                break;
            // Every mode except 0 refreshes instead of applying the update.
            default:
                StudyContentsFragment$updateList$1$1.refreshAfterUpdate(request, fragment, item);
                break;
        }
    }
}
