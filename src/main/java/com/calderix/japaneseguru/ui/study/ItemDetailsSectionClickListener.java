/*
 * Click dispatcher for handlers that need the fragment, a MaterialButton and a WordEntry, all
 * fixed at construction and passed on together with the clicked view. Action 1 routes to the kana
 * opposite details loader. Action 0 and every other value call
 * ItemDetailsFragment.onDecompositionClick with the same arguments.
 */
package com.calderix.japaneseguru.ui.study;

import app.database.WordEntry;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class ItemDetailsSectionClickListener implements View.OnClickListener {
    public final int actionId;
    public final ItemDetailsFragment fragment;
    public final MaterialButton button;
    public final WordEntry wordEntry;

    public ItemDetailsSectionClickListener(ItemDetailsFragment itemDetailsFragment, MaterialButton materialButton, WordEntry wordEntry, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
        this.button = materialButton;
        this.wordEntry = wordEntry;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.onDecompositionClick(this.fragment, this.button, this.wordEntry, view);
                return;
            case 1:
                KanaOppositeClickHandlers.loadDetailsOnClick(this.fragment, this.button, this.wordEntry, view);
                return;
            // Any number except 0 and 1 behaves exactly like action 0.
            default:
                ItemDetailsFragment.onDecompositionClick(this.fragment, this.button, this.wordEntry, view);
                return;
        }
    }
}
