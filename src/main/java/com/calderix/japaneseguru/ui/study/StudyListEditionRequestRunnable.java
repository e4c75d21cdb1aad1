/*
 * Applies a captured Verb request to StudyListEditionFragment in one of three ways: saving list
 * items, showing the empty-list message, or finishing the save.
 */
package com.calderix.japaneseguru.ui.study;

public final class StudyListEditionRequestRunnable implements Runnable {
    public final int mode;
    public final StudyListEditionFragment fragment;
    public final app.database.Verb request;

    /**
     * Without a mode argument the runnable is fixed to mode 0, which calls saveListItems.
     */
    public StudyListEditionRequestRunnable(app.database.Verb request, StudyListEditionFragment fragment) {
        this.mode = 0;
        this.request = request;
        this.fragment = fragment;
    }

    public StudyListEditionRequestRunnable(StudyListEditionFragment fragment, app.database.Verb request, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void run() {
        // Mode 2 and any value other than 0 or 1 reach onListSaved.
        switch (mode) {
            case 0:
                fragment.saveListItems(request);
                break;
            case 1:
                fragment.showEmptyListMessage(request);
                break;
            default:
                fragment.onListSaved(request);
                break;
        }
    }
}
