/*
 * Forwards taps on the progress screen to ProgressFragment's static handlers, passing the captured
 * fragment and the tapped view. Code 0 calls showNextMonth, 1 calls showPreviousMonth and 2 calls
 * goBack. Any other code calls showInfoDialog.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class ProgressClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final ProgressFragment fragment;

    public ProgressClickListener(ProgressFragment progressFragment, int action) {
        this.action = action;
        this.fragment = progressFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ProgressFragment.showNextMonth(this.fragment, view);
                return;
            case 1:
                ProgressFragment.showPreviousMonth(this.fragment, view);
                return;
            case 2:
                ProgressFragment.goBack(this.fragment, view);
                return;
            default:
                ProgressFragment.showInfoDialog(this.fragment, view);
                return;
        }
    }
}
