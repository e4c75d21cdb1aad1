/*
 * Click dispatcher holding the item details fragment and a WordEntry. Action 0 calls
 * onReadingKanaTap, and any other value calls playKunReadingAudio; each receives the fragment, the
 * clicked view and the entry, in that order.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

import app.database.WordEntry;

public final class ItemDetailsSetClickListener implements View.OnClickListener {
    public final int actionId;
    public final ItemDetailsFragment fragment;
    /**
     * Fixed at construction, so the entry handed to the handler is the one captured when the
     * listener was built.
     */
    public final WordEntry itemEntry;

    public ItemDetailsSetClickListener(ItemDetailsFragment itemDetailsFragment, WordEntry itemEntry, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
        this.itemEntry = itemEntry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.onReadingKanaTap(this.fragment, view, this.itemEntry);
                return;
            default:
                ItemDetailsFragment.playKunReadingAudio(this.fragment, view, this.itemEntry);
                return;
        }
    }
}
