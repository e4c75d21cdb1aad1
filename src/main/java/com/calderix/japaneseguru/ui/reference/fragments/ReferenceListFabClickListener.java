/*
 * Click listener for the reference list screen's floating buttons. It passes the fragment, a held
 * FloatingActionButton and the clicked view to one of four handlers. The held button is stored
 * separately from the clicked view, so a handler gets both even when the click came from another
 * control.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ReferenceListFabClickListener implements View.OnClickListener {
    public final int kind;
    public final ReferenceListFragment fragment;
    public final FloatingActionButton fab;
    /**
     * Kind 0 is the recycler button, 1 and 2 go to the level 3 and level 1 handlers, and any other
     * value goes to the load button handler.
     */
    public ReferenceListFabClickListener(ReferenceListFragment fragment, FloatingActionButton fab, int kind) { this.kind = kind;
        this.fragment = fragment;
        this.fab = fab;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReferenceListFragment.onRecyclerFabClick(this.fragment, this.fab, view);
                return;
            case 1:
            ReferenceListFragment.onLevel3Click(this.fragment, this.fab, view);
                return;
            case 2:
            ReferenceListFragment.onLevel1Click(this.fragment, this.fab, view);
                return;
            default:
            ReferenceListFragment.onLoadFabClick(this.fragment, this.fab, view);
        }
    }
}
