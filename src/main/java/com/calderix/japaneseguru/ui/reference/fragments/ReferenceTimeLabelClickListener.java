package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;
import kotlin.jvm.internal.Ref;

/**
 * Dispatches a tap on a time label to one of four speak handlers. Each handler receives both
 * Ref.ObjectRef values, the text and the view unchanged.
 */
public final class ReferenceTimeLabelClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final Ref.ObjectRef first;
    public final String text;
    public final Ref.ObjectRef second;

    /**
     * Actions 0 to 2 pick a named handler. Any other value, including negatives, falls to
     * speakTimeWithFen.
     */
    public ReferenceTimeLabelClickListener(Ref.ObjectRef first, Ref.ObjectRef second, String text, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.text = text;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ReferenceTimeFragment.speakTimeWithFenOnClick(this.first, this.second, this.text, view);
                return;
            case 1:
                ReferenceTimeFragment.speakTimeWithAudio(this.first, this.second, this.text, view);
                return;
            case 2:
                ReferenceTimeFragment.speakTimeWithSuffix(this.first, this.second, this.text, view);
                return;
            default:
                ReferenceTimeFragment.speakTimeWithFen(this.first, this.second, this.text, view);
                return;
        }
    }
}
