/*
 * Click listener for a reference list item that passes adapter, item and view to one of three
 * adapter handlers. Kind 0 shows details, 1 shows words, and any other value shows reading
 * details. The item is fixed at construction, so a row bound to a new item needs a fresh listener
 * to act on it.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import app.database.ReferenceItem;

import android.view.View;

public final class ReferenceListAdapterClickListener implements View.OnClickListener {
    public final int kind;
    public final ReferenceListFragment.ReferenceListItemAdapter adapter;
    public final ReferenceItem item;
    public ReferenceListAdapterClickListener(ReferenceListFragment.ReferenceListItemAdapter adapter, ReferenceItem item, int kind) { this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
            ReferenceListFragment.ReferenceListItemAdapter.showDetailsOnClick(this.adapter, this.item, v);
                return;
            case 1:
            ReferenceListFragment.ReferenceListItemAdapter.showWordsOnClick(this.adapter, this.item, v);
                return;
            default:
            ReferenceListFragment.ReferenceListItemAdapter.showReadingDetailsOnClick(this.adapter, this.item, v);
        }
    }
}
