/*
 * Click listener for reference list rows where the constructor overload, not an argument, sets the
 * kind. The holder-first form gives the item click, and the adapter-first form gives the action
 * click. Both handlers receive holder, adapter and view in the same order.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

public final class ItemViewHolderClickListener implements View.OnClickListener {
    public final int kind;
    public final ReferenceListFragment.ReferenceListItemAdapter.ItemViewHolder holder;
    public final ReferenceListFragment.ReferenceListItemAdapter adapter;
    /**
     * Swapping the two arguments at a call site selects the other handler, since both overloads
     * accept the same two types.
     */
    public ItemViewHolderClickListener(ReferenceListFragment.ReferenceListItemAdapter.ItemViewHolder holder, ReferenceListFragment.ReferenceListItemAdapter adapter) { this.kind = 0;
        this.holder = holder;
        this.adapter = adapter;
    }
    public ItemViewHolderClickListener(ReferenceListFragment.ReferenceListItemAdapter adapter, ReferenceListFragment.ReferenceListItemAdapter.ItemViewHolder holder) {
        this.kind = 1;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReferenceListFragment.ReferenceListItemAdapter.onItemClick(holder, adapter, view);
            break;
            default:
            ReferenceListFragment.ReferenceListItemAdapter.onItemActionClick(holder, adapter, view);
        }
    }
}
