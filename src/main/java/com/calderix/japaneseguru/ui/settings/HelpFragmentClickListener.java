/*
 * Routes taps from HelpFragment and MessageFragment to static handlers. It stores the fragment as
 * the shared CustomFragment type so one class can serve both screens. Codes 0 to 4 cast the
 * fragment to HelpFragment and call its tab, back, share, helpful and unhelpful handlers in that
 * order. Any other code casts it to MessageFragment.
 */
package com.calderix.japaneseguru.ui.settings;

import android.view.View;

import com.calderix.japaneseguru.classes.CustomFragment;

public final class HelpFragmentClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final CustomFragment fragment;

    public HelpFragmentClickListener(CustomFragment customFragment, int action) {
        this.action = action;
        this.fragment = customFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HelpFragment.onHelpTabClick((HelpFragment) this.fragment, view);
                return;
            case 1:
                HelpFragment.onBackClick((HelpFragment) this.fragment, view);
                return;
            case 2:
                HelpFragment.onShareClick((HelpFragment) this.fragment, view);
                return;
            case 3:
                HelpFragment.onHelpfulClick((HelpFragment) this.fragment, view);
                return;
            case 4:
                HelpFragment.onUnhelpfulClick((HelpFragment) this.fragment, view);
                return;
            // If a HelpFragment is stored with a code outside 0 to 4, this cast throws
            // ClassCastException on the tap, so the code and the fragment type must be paired at
            // construction.
            default:
                MessageFragment.onButtonClick((MessageFragment) this.fragment, view);
                return;
        }
    }
}
