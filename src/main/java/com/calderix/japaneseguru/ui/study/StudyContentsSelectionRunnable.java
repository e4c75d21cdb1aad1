/*
 * Pairs a StudyContentsFragment with an OptionDialog and hands both to ContextDialogAction's
 * companion when run. Code 0 calls hideProgressAndDismiss and any other code calls
 * showDialogOnView. The same fragment and dialog pair can therefore be passed to both steps from
 * separate instances.
 */
package com.calderix.japaneseguru.ui.study;

import app.dialog.OptionDialog;

public final class StudyContentsSelectionRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final StudyContentsFragment fragment;
    public final OptionDialog dialog;

    public StudyContentsSelectionRunnable(StudyContentsFragment studyContentsFragment, OptionDialog optionDialog, int action) {
        this.action = action;
        this.fragment = studyContentsFragment;
        this.dialog = optionDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ContextDialogAction.Companion.hideProgressAndDismiss(this.fragment, this.dialog);
                return;
            default:
                ContextDialogAction.Companion.showDialogOnView(this.fragment, this.dialog);
                return;
        }
    }
}
