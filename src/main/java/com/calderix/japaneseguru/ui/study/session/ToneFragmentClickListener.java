/*
 * Sends taps on ToneFragment's five tone buttons to the matching handler. Id 0 is tone one, and
 * each id up to 3 selects the next tone, so id n maps to tone n plus 1.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

public final class ToneFragmentClickListener implements View.OnClickListener {

    public final int actionId;
    public final ToneFragment fragment;

    public ToneFragmentClickListener(ToneFragment toneFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = toneFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                ToneFragment.onToneOneClick(this.fragment, view);
                return;
            case 1:
                ToneFragment.onToneTwoClick(this.fragment, view);
                return;
            case 2:
                ToneFragment.onToneThreeClick(this.fragment, view);
                return;
            case 3:
                ToneFragment.onToneFourClick(this.fragment, view);
                return;
            // Ids 4 and above, and negative ids, all select tone five.
            default:
                ToneFragment.onToneFiveClick(this.fragment, view);
                return;
        }
    }
}
