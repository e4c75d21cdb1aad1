/*
 * Posts WritingFragment follow-up work by id: the delay timeout check, a drawing redraw, a
 * flashcard update, placeholder focus and drawing settings.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class WritingFragmentRunnable implements Runnable {

    public final int actionId;
    public final WritingFragment fragment;

    public WritingFragmentRunnable(WritingFragment writingFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = writingFragment;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                this.fragment.checkDelayTimeout();
                return;
            case 1:
                this.fragment.invalidateDrawingView();
                return;
            case 2:
                this.fragment.updateFlashcard();
                return;
            // Ids 3 and 4 both request placeholder focus.
            case 3:
                this.fragment.requestPlaceholderFocus();
                return;
            case 4:
                this.fragment.requestPlaceholderFocus();
                return;
            case 5:
                this.fragment.applyDrawingSettings();
                return;
            // The fallback updates the flashcard, as id 2 does, so any id outside 0 to 5 behaves
            // like 2.
            default:
                this.fragment.updateFlashcard();
                return;
        }
    }
}
