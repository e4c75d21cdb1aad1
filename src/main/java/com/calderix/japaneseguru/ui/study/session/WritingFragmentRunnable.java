package com.calderix.japaneseguru.ui.study.session;

/**
 * Posted WritingFragment steps selected by actionId. An instance runs the same step every time it
 * executes, so posting it twice runs that step twice.
 */
public final class WritingFragmentRunnable implements Runnable {

    public final int actionId;
    public final WritingFragment fragment;

    public WritingFragmentRunnable(WritingFragment writingFragment, int i) {
        this.actionId = i;
        this.fragment = writingFragment;
    }

    @Override
    public final void run() {
        // Ids 0 to 5 are listed, and any other value runs runUpdateFlashcard. A new step needs its
        // own case before default.
        switch (actionId) {
            case 0:
                WritingFragment.checkDelayTimeout(this.fragment);
                return;
            case 1:
                WritingFragment.invalidateDrawing(this.fragment);
                return;
            case 2:
                WritingFragment.syncFlashcardDrawing(this.fragment);
                return;
            case 3:
                WritingFragment.requestFlashcardFocus(this.fragment);
                return;
            case 4:
                WritingFragment.requestPlaceholderFocus(this.fragment);
                return;
            case 5:
                WritingFragment.applyDrawingSettings(this.fragment);
                return;
            default:
                WritingFragment.runUpdateFlashcard(this.fragment);
                return;
        }
    }
}
