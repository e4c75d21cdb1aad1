/*
 * Click dispatcher for conjugation handlers that stores the item details fragment and a string. On
 * a click it passes both, plus the clicked view, to onConjugationFormClick for action 0 or to
 * onConjugationClick for any other number.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class ItemDetailsTextClickListener implements View.OnClickListener {
    public final int actionId;
    public final ItemDetailsFragment fragment;
    /**
     * Captured once per listener, so each clickable item that needs a different string needs its
     * own instance.
     */
    public final String text;

    public ItemDetailsTextClickListener(ItemDetailsFragment itemDetailsFragment, String str, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.onConjugationFormClick(this.fragment, this.text, view);
                return;
            default:
                ItemDetailsFragment.onConjugationClick(this.fragment, this.text, view);
                return;
        }
    }
}
