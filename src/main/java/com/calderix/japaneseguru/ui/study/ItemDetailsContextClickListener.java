/*
 * Dispatches a click to one of seven handlers that need a Context as well as the item details
 * fragment, chosen by the action number stored at construction. Most handlers receive the context,
 * the fragment and the clicked view. Two constructors take the fragment and context in swapped
 * order, and both fill the same three fields.
 */
package com.calderix.japaneseguru.ui.study;

import android.content.Context;
import android.view.View;

public final class ItemDetailsContextClickListener implements View.OnClickListener {
    public final int actionId;
    public final Context context;
    public final ItemDetailsFragment fragment;

    public ItemDetailsContextClickListener(Context context, ItemDetailsFragment itemDetailsFragment, int actionId) {
        this.actionId = actionId;
        this.context = context;
        this.fragment = itemDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.onDecompositionInfoClick(this.context, this.fragment, view);
                return;
            case 1:
                // Called through the companion object with only the fragment and context; the
                // clicked view is not passed.
                ItemDetailsFragmentSetExampleSentences12.Companion.onSentencesClick(this.fragment, this.context);
                return;
            case 2:
                ItemDetailsFragment.showGrammarInfoMessage(this.context, this.fragment, view);
                return;
            case 3:
                KanaOppositeClickHandlers.showInfoOnClick(this.context, this.fragment, view);
                return;
            case 4:
                ItemDetailsFragment.onUserNotesClick(this.context, this.fragment, view);
                return;
            case 5:
                ItemDetailsFragment.onDrawingTitleContextClick(this.context, this.fragment, view);
                return;
            // Covers 6 and every other unlisted number.
            default:
                ItemDetailsFragment.showTranslationsDialog(this.context, this.fragment, view);
                return;
        }
    }

    /**
     * Gives the same result as the first constructor; only the parameter order differs, and
     * overload resolution picks between them by argument types.
     */
    public ItemDetailsContextClickListener(ItemDetailsFragment itemDetailsFragment, Context context, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
        this.context = context;
    }
}
