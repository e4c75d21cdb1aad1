/*
 * Posts ToneFragment's deferred steps, picked by id: finishing after a tone, redrawing, checking
 * the delay, focusing the placeholder and setting up the drawing view. Each step is a static
 * fragment method that receives the stored fragment.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class ToneFragmentRunnable implements Runnable {

    public final int actionId;
    public final ToneFragment fragment;

    public ToneFragmentRunnable(ToneFragment toneFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = toneFragment;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                ToneFragment.completeAfterTone(this.fragment);
                return;
            case 1:
                ToneFragment.invalidateDrawing(this.fragment);
                return;
            case 2:
                ToneFragment.checkDelayExpired(this.fragment);
                return;
            case 3:
                ToneFragment.requestPlaceholderFocus(this.fragment);
                return;
            // Any id outside 0 to 3 sets up the drawing view.
            default:
                ToneFragment.setDrawingViewPosted(this.fragment);
                return;
        }
    }
}
