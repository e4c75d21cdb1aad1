/*
 * Maps WritingFragment button clicks to fragment methods by id. Most handlers also receive the
 * fragment itself as an argument.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

public final class WritingFragmentClickListener implements View.OnClickListener {

    public final int actionId;
    public final WritingFragment fragment;

    public WritingFragmentClickListener(WritingFragment writingFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = writingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // Id 0 ends the hosting activity directly. requireActivity throws
                // IllegalStateException if the fragment is no longer attached when the click
                // arrives.
                this.fragment.requireActivity().finish();
                return;
            case 1:
                this.fragment.onCorrectClicked(this.fragment);
                return;
            case 2:
                this.fragment.onIncorrectClicked(this.fragment);
                return;
            case 3:
                this.fragment.onPreviousFlashcardClicked(this.fragment);
                return;
            case 4:
                this.fragment.onNextFlashcardClicked(this.fragment);
                return;
            // Ids 5, 6 and 7 all call onFlipButtonClicked.
            case 5:
                this.fragment.onFlipButtonClicked(this.fragment);
                return;
            case 6:
                this.fragment.onFlipButtonClicked(this.fragment);
                return;
            case 7:
                this.fragment.onFlipButtonClicked(this.fragment);
                return;
            case 8:
                this.fragment.onCancelStrokesClicked(this.fragment);
                return;
            // Ids 9 and above, and negative ids, clear the strokes.
            default:
                this.fragment.onClearStrokesClicked(this.fragment);
                return;
        }
    }
}
