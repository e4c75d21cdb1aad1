package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

/**
 * Routes every clickable control in TranslationFragment through one class. actionId is fixed per
 * instance, so each view needs its own listener with the matching id.
 */
public final class TranslationClickListener implements View.OnClickListener {

    public final int actionId;
    public final TranslationFragment fragment;

    public TranslationClickListener(TranslationFragment translationFragment, int i) {
        this.actionId = i;
        this.fragment = translationFragment;
    }

    @Override
    public final void onClick(View view) {
        // Ids 3 to 6 are the four answer choices in order. Any id above 7 or below 0 flips the
        // card.
        switch (actionId) {
            case 0:
                TranslationFragment.onRectoClicked(this.fragment, view);
                return;
            case 1:
                TranslationFragment.onVersoClicked(this.fragment, view);
                return;
            case 2:
                TranslationFragment.onContinueClicked(this.fragment, view);
                return;
            case 3:
                TranslationFragment.onChoice1Clicked(this.fragment, view);
                return;
            case 4:
                TranslationFragment.onChoice2Clicked(this.fragment, view);
                return;
            case 5:
                TranslationFragment.onChoice3Clicked(this.fragment, view);
                return;
            case 6:
                TranslationFragment.onChoice4Clicked(this.fragment, view);
                return;
            case 7:
                TranslationFragment.onCardItemClicked(this.fragment, view);
                return;
            default:
                TranslationFragment.onFlipButtonClicked(this.fragment, view);
                return;
        }
    }
}
