/*
 * Forwards a tap on a numbers-reference row to one of two static handlers on
 * ReferenceNumbersFragment, passing along the captured fragment, the map entry and the tapped
 * view. The constructor chosen fixes the route. The (fragment, entry) form sets code 0, which goes
 * to onNumberEntryClick. The (entry, fragment) form sets code 1, which goes to
 * onNumberEntryDetailClick.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

import java.util.Map;

public final class ReferenceNumbersEntryClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final ReferenceNumbersFragment fragment;
    public final Map.Entry entry;

    public ReferenceNumbersEntryClickListener(ReferenceNumbersFragment referenceNumbersFragment, Map.Entry entry) {
        this.action = 0;
        this.fragment = referenceNumbersFragment;
        this.entry = entry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The action field is final, and the two constructors set only 0 or 1, so this switch has
        // exactly two reachable outcomes.
        switch (this.action) {
            case 0:
                ReferenceNumbersFragment.onNumberEntryClick(this.fragment, this.entry, view);
                return;
            default:
                ReferenceNumbersFragment.onNumberEntryDetailClick(this.fragment, this.entry, view);
                return;
        }
    }

    public ReferenceNumbersEntryClickListener(Map.Entry entry, ReferenceNumbersFragment referenceNumbersFragment) {
        this.action = 1;
        this.entry = entry;
        this.fragment = referenceNumbersFragment;
    }
}
