package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

/**
 * Click routing for WritingFragment controls. The id is set once at construction, and the clicked
 * view is forwarded to the handler.
 */
public final class WritingFragmentClickListener implements View.OnClickListener {

    public final int actionId;
    public final WritingFragment fragment;

    public WritingFragmentClickListener(WritingFragment writingFragment, int i) {
        this.actionId = i;
        this.fragment = writingFragment;
    }

    @Override
    public final void onClick(View view) {
        // Ids 3 and 4 move backward and forward through flashcards. Ids 5 to 7 are three distinct
        // flip actions and must not be swapped. Ids outside 0 to 8 clear strokes, while 8 cancels
        // them.
        switch (actionId) {
            case 0:
                WritingFragment.onCloseButtonClicked(this.fragment, view);
                return;
            case 1:
                WritingFragment.onCorrectClicked(this.fragment, view);
                return;
            case 2:
                WritingFragment.onIncorrectClicked(this.fragment, view);
                return;
            case 3:
                WritingFragment.onPreviousFlashcardClicked(this.fragment, view);
                return;
            case 4:
                WritingFragment.onNextFlashcardClicked(this.fragment, view);
                return;
            case 5:
                WritingFragment.onFlipButtonClicked(this.fragment, view);
                return;
            case 6:
                WritingFragment.onFlipCardClicked(this.fragment, view);
                return;
            case 7:
                WritingFragment.onFlipFlashcardClicked(this.fragment, view);
                return;
            case 8:
                WritingFragment.onCancelStrokesClicked(this.fragment, view);
                return;
            default:
                WritingFragment.onClearStrokesClicked(this.fragment, view);
                return;
        }
    }
}
