/*
 * Handles three buttons on the numbers reference screen, passing the fragment and the clicked
 * view. Kind 0 goes to the big number handler, 1 to the zero handler, and any other value to back
 * navigation.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

public final class ReferenceNumbersClickListener implements View.OnClickListener {
    public final int kind;
    public final ReferenceNumbersFragment fragment;
    public ReferenceNumbersClickListener(ReferenceNumbersFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReferenceNumbersFragment.onBigNumberClick(this.fragment, view);
                break;
            case 1:
            ReferenceNumbersFragment.onZeroNumberClick(this.fragment, view);
                break;
            default:
            ReferenceNumbersFragment.onBackNavigationClick(this.fragment, view);
        }
    }
}
