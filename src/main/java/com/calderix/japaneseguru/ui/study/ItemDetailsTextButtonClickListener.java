/*
 * Click dispatcher for handlers that take the item details fragment, a MaterialButton and a String
 * fixed at construction. Actions 0, 1 and 2 all call the companion's onDetailsClick with those
 * three values and ignore the clicked view. Any other number calls handleTranslationClick, which
 * also receives the view.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class ItemDetailsTextButtonClickListener implements View.OnClickListener {
    public final int actionId;
    public final ItemDetailsFragment fragment;
    public final MaterialButton button;
    public final String text;

    public ItemDetailsTextButtonClickListener(ItemDetailsFragment itemDetailsFragment, MaterialButton materialButton, String str, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
        this.button = materialButton;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragmentSetExampleSentences12.Companion.onDetailsClick(this.fragment, this.button, this.text);
                return;
            case 1:
                ItemDetailsFragmentSetExampleSentences12.Companion.onDetailsClick(this.fragment, this.button, this.text);
                return;
            case 2:
                ItemDetailsFragmentSetExampleSentences12.Companion.onDetailsClick(this.fragment, this.button, this.text);
                return;
            // Any value outside 0 to 2, for example 3, ends here.
            default:
                ItemDetailsFragment.handleTranslationClick(this.fragment, this.button, this.text, view);
                return;
        }
    }

    /**
     * Fixes action 2, so a listener built this way goes to onDetailsClick; its text and button
     * parameters come in the reverse order of the general constructor.
     */
    public ItemDetailsTextButtonClickListener(ItemDetailsFragment itemDetailsFragment, String str, MaterialButton materialButton) {
        this.actionId = 2;
        this.fragment = itemDetailsFragment;
        this.text = str;
        this.button = materialButton;
    }
}
