/*
 * Routes TranslationFragment clicks to instance methods by id: flashcard front and back, continue,
 * the four answer choices, the card item, and flipping.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

public final class TranslationClickListener implements View.OnClickListener {

    public final int actionId;
    public final TranslationFragment fragment;

    public TranslationClickListener(TranslationFragment translationFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = translationFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                this.fragment.onFlashcardRectoClick(view);
                return;
            case 1:
                this.fragment.onFlashcardVersoClick(view);
                return;
            case 2:
                this.fragment.onContinueClick(view);
                return;
            // Ids 3 to 6 map in order to choices 1 to 4, so choice n uses id n plus 2.
            case 3:
                this.fragment.onChoice1Click(view);
                return;
            case 4:
                this.fragment.onChoice2Click(view);
                return;
            case 5:
                this.fragment.onChoice3Click(view);
                return;
            case 6:
                this.fragment.onChoice4Click(view);
                return;
            case 7:
                this.fragment.onCardItemClick(view);
                return;
            // Every id other than 0 to 7 flips the flashcard.
            default:
                this.fragment.onFlipFlashcard(view);
                return;
        }
    }
}
