/*
 * Passes a held TextView and the clicked view to a static handler on the date fragment for kind 0,
 * or on the time fragment for any other kind. It holds the TextView reference rather than its
 * text, so the handler gets the view as it stands at click time.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;
import android.widget.TextView;

public final class TextViewClickListener implements View.OnClickListener {
    public final int kind;
    public final TextView textView;
    public TextViewClickListener(TextView textView, int kind) { this.kind = kind;
        this.textView = textView;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReferenceDateFragment.speakTextView(this.textView, view);
                break;
            default:
            ReferenceTimeFragment.speakTextView(this.textView, view);
        }
    }
}
