/*
 * Posts TranslationFragment steps chosen by id: completion, showing the continue button, handling
 * a loaded item and handling delay expiry.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class TranslationRunnable implements Runnable {

    public final int actionId;
    public final TranslationFragment fragment;

    public TranslationRunnable(TranslationFragment translationFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = translationFragment;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                this.fragment.completed();
                return;
            case 1:
                // Builds a new CheckTranslationAction on each run and passes the same fragment
                // again to showContinueButton.
                new CheckTranslationAction(this.fragment).showContinueButton(this.fragment);
                return;
            case 2:
                this.fragment.onItemLoaded();
                return;
            default:
                this.fragment.onDelayExpired();
                return;
        }
    }
}
