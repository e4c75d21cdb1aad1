/*
 * Click listener for the reference list screen, passing the fragment and the clicked view to one
 * handler. Kind 0 goes back, 1 opens search, and any other value goes to the recycler view
 * handler.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

public final class ReferenceListClickListener implements View.OnClickListener {
    public final int kind;
    public final ReferenceListFragment fragment;
    public ReferenceListClickListener(ReferenceListFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReferenceListFragment.onBackClick(this.fragment, view);
                break;
            case 1:
                ReferenceListFragment.onSearchButtonClick(this.fragment, view);
                break;
            default:
                ReferenceListFragment.onRecyclerViewClick(this.fragment, view);
        }
    }
}
