/*
 * Dispatches clicks on the date reference screen. Kinds 0 and 1 go to two separate date-speaking
 * handlers, and any other kind runs the back handler. Only the fragment and the view are passed
 * on.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

public final class ReferenceDateClickListener implements View.OnClickListener {
    public final int kind;
    public final ReferenceDateFragment fragment;
    public ReferenceDateClickListener(ReferenceDateFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReferenceDateFragment.speakDateFirst(this.fragment, view);
                break;
            case 1:
                ReferenceDateFragment.speakDateSecond(this.fragment, view);
                break;
            default:
            ReferenceDateFragment.onBackClick(this.fragment, view);
        }
    }
}
