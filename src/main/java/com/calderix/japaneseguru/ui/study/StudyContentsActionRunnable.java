/*
 * Runs the finishing step of a study-contents action, using a fragment and a Kotlin no-argument
 * callback captured at construction. The codes come in pairs per action. Codes 0 and 1 call finish
 * on the delete action's INSTANCE, 2 and 3 on the favorites-saving action's, and 4 and 5 on the
 * progress-saving action's. Any other code passes the fragment and callback to
 * SetAdapterCharactersKt.populateCharacters. That includes the 6 set by the two-argument
 * constructor.
 */
package com.calderix.japaneseguru.ui.study;

import kotlin.jvm.functions.Function0;

public final class StudyContentsActionRunnable implements Runnable {
    // Chooses which handler is run
    public final int action;
    public final Function0 callback;
    public final StudyContentsFragment fragment;

    public StudyContentsActionRunnable(StudyContentsFragment studyContentsFragment, Function0 callback, int action) {
        this.action = action;
        this.fragment = studyContentsFragment;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // Each finish call receives the same fragment and callback pair, so the callback
                // passed in is what the action runs after finishing.
                StudyContentsFragmentActionDeleteAction111.INSTANCE.finish(this.fragment, this.callback);
                return;
            case 1:
                StudyContentsFragmentActionDeleteAction111.INSTANCE.finish(this.fragment, this.callback);
                return;
            case 2:
                StudyContentsFragmentActionSaveFavoritesAction111.INSTANCE.finish(this.fragment, this.callback);
                return;
            case 3:
                StudyContentsFragmentActionSaveFavoritesAction111.INSTANCE.finish(this.fragment, this.callback);
                return;
            case 4:
                StudyContentsFragmentActionSaveProgressAction111.INSTANCE.finish(this.fragment, this.callback);
                return;
            case 5:
                StudyContentsFragmentActionSaveProgressAction111.INSTANCE.finish(this.fragment, this.callback);
                return;
            default:
                Function0 callback = this.callback;
                SetAdapterCharactersKt.populateCharacters(this.fragment, callback);
                return;
        }
    }

    /**
     * Two-argument form that fixes code 6, so run always reaches populateCharacters with the given
     * callback.
     */
    public StudyContentsActionRunnable(StudyContentsFragment studyContentsFragment, Function0 callback) {
        this.action = 6;
        this.callback = callback;
        this.fragment = studyContentsFragment;
    }
}
