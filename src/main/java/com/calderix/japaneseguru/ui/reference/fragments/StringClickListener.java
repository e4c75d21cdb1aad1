/*
 * Passes a fixed string and the clicked view to one of three numbers fragment handlers. Kind 0
 * picks number, 1 fraction, and any other value percentage. The text is captured at construction
 * and cannot change afterwards.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

public final class StringClickListener implements View.OnClickListener {
    public final int kind;
    public final String text;
    public StringClickListener(String text, int kind) { this.kind = kind;
        this.text = text;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReferenceNumbersFragment.speakNumberOnClick(view, this.text);
                break;
            case 1:
                 ReferenceNumbersFragment.speakFractionOnClick(view, this.text);
                break;
            default:
            ReferenceNumbersFragment.speakPercentageOnClick(view, this.text);
        }
    }
}
