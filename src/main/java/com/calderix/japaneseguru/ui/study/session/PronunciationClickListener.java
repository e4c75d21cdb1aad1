/*
 * Routes a view click to one PronunciationFragment handler, picked by the integer kind fixed at
 * construction, so a single listener class can serve many buttons of the pronunciation screen; the
 * clicked view is passed to the handler unchanged.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

public final class PronunciationClickListener implements View.OnClickListener {
    // Selects which of the fragment's click handlers runs.
    public final int kind;
    public final PronunciationFragment fragment;

    public PronunciationClickListener(PronunciationFragment pronunciationFragment, int kind) {
        this.kind = kind;
        this.fragment = pronunciationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.onPlayClicked(view);
                return;
            case 1:
                this.fragment.onSpeakButtonClicked(view);
                return;
            // Kinds 2 to 5 map in order to the four choice handlers; for example, kind 4 reaches
            // onChoice3Clicked.
            case 2:
                this.fragment.onChoice1Clicked(view);
                return;
            case 3:
                this.fragment.onChoice2Clicked(view);
                return;
            case 4:
                this.fragment.onChoice3Clicked(view);
                return;
            case 5:
                this.fragment.onChoice4Clicked(view);
                return;
            case 6:
                this.fragment.onSpeechErrorClicked(view);
                return;
            case 7:
                this.fragment.onSkipSpeechClicked(view);
                return;
            case 8:
                this.fragment.onFlashcardClicked(view);
                return;
            case 9:
                this.fragment.onContinueClicked(view);
                return;
            case 10:
                this.fragment.onShowReadingClicked(view);
                return;
            case 11:
                this.fragment.onShowReadingClicked(view);
                return;
            // Any kind outside 0 to 11, such as 12 or -1, runs the options handler, so a new
            // button index needs its own case above this branch or it will open the options.
            default:
                this.fragment.onOptionsClicked(view);
                return;
        }
    }
}
