/*
 * Forwards a view click to one of seven static handlers on ReadingFragment, chosen by the kind
 * fixed at construction. Every branch passes the held fragment and the clicked view. One class
 * serves many buttons, so each call site picks the kind that selects its handler.
 */
package com.calderix.japaneseguru.ui.reading;

import android.view.View;

// Click listeners
public final class ReadingFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final ReadingFragment fragment;
    /**
     * Kinds 0 to 5 each pick one handler. Every other value, including negatives, runs the
     * menu-item form handler.
     */
    public ReadingFragmentClickListener(ReadingFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReadingFragment.showMessageAndDismissPopup(this.fragment, view);
                break;
            case 1:
                 ReadingFragment.handleFirstViewClick(this.fragment, view);
                break;
            case 2:
            ReadingFragment.handleViewClick2(this.fragment, view);
                break;
            case 3:
            ReadingFragment.handleViewClick3(this.fragment, view);
                break;
            case 4:
                ReadingFragment.handleViewClick4(this.fragment, view);
                break;
            case 5:
            ReadingFragment.onCreateViewClick(this.fragment, view);
                break;
            default:
            ReadingFragment.handleMenuItemFormClick(this.fragment, view);
        }
    }
}
