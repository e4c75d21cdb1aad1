/*
 * Routes a click to one of two handlers, each given the fragment, a Context and a MaterialButton
 * captured at construction plus the clicked view. Action 0 goes to the more handler in
 * ComponentsButtonHandlersKt, and every other number goes to the radical button handler on
 * ItemDetailsFragment.
 */
package com.calderix.japaneseguru.ui.study;

import android.content.Context;
import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class ItemDetailsComponentClickListener implements View.OnClickListener {
    public final int actionId;
    public final ItemDetailsFragment fragment;
    public final Context context;
    /**
     * The handlers get this captured button, which may not be the view the click arrived on.
     */
    public final MaterialButton button;

    public ItemDetailsComponentClickListener(ItemDetailsFragment itemDetailsFragment, Context context, MaterialButton materialButton, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
        this.context = context;
        this.button = materialButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ComponentsButtonHandlersKt.onMoreClick(this.fragment, this.context, this.button, view);
                return;
            default:
                ItemDetailsFragment.onRadicalButtonClick(this.fragment, this.context, this.button, view);
                return;
        }
    }
}
