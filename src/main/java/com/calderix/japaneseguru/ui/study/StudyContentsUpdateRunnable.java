/*
 * Applies a captured Verb request to StudyContentsFragment in one of two ways, chosen by mode.
 */
package com.calderix.japaneseguru.ui.study;

public final class StudyContentsUpdateRunnable implements Runnable {
    public final int mode;
    public final StudyContentsFragment fragment;
    public final app.dialog.OptionDialog item;
    public final app.database.Verb request;

    public StudyContentsUpdateRunnable(app.database.Verb request, StudyContentsFragment fragment, app.dialog.OptionDialog item, int mode) {
        this.mode = mode;
        this.request = request;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        // Mode 0 builds a StudyContentsListUpdateAction from the fragment and dialog and invokes
        // it with the request; other modes only refresh with the request, and the dialog goes
        // unused.
        switch (mode) {
            case 0:
                new StudyContentsListUpdateAction(fragment, item).invoke(request);
                break;
            default:
                fragment.refresh(request);
                break;
        }
    }
}
