/*
 * Forwards taps on the item progress screen to ItemProgressFragment's static handlers, passing the
 * captured fragment and the tapped view. Code 0 calls onBackClick. Any other value calls
 * onManageListsClick, so every nonzero code behaves the same.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class ItemProgressClickListener implements View.OnClickListener {
    // Chooses which handler the click is forwarded to
    public final int action;
    public final ItemProgressFragment fragment;

    public ItemProgressClickListener(ItemProgressFragment itemProgressFragment, int action) {
        this.action = action;
        this.fragment = itemProgressFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ItemProgressFragment.onBackClick(this.fragment, view);
                return;
            default:
                ItemProgressFragment.onManageListsClick(this.fragment, view);
                return;
        }
    }
}
