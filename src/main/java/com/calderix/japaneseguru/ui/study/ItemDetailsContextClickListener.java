package com.calderix.japaneseguru.ui.study;

import android.content.Context;
import android.view.View;

/**
 * Click dispatcher for the details info and dialog actions that need a Context.
 */
public final class ItemDetailsContextClickListener implements View.OnClickListener {
    public final int actionId;
    public final Context context;
    public final ItemDetailsFragment fragment;

    public ItemDetailsContextClickListener(Context context, ItemDetailsFragment itemDetailsFragment, int i) {
        this.actionId = i;
        this.context = context;
        this.fragment = itemDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 5 are listed. 6 and any unlisted value open the translations dialog. Every
        // handler receives the context before the fragment.
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment$setDecomposition$10$2.onDecompositionInfoClick(this.context, this.fragment, view);
                return;
            case 1:
                ItemDetailsFragment$setExampleSentences$1$2.onSentencesClick(this.context, this.fragment, view);
                return;
            case 2:
                ItemDetailsFragment$setGrammarPoints$2$2.showInfoMessage(this.context, this.fragment, view);
                return;
            case 3:
                ItemDetailsFragment$setKanaOpposite$3$2.showInfoOnClick(this.context, this.fragment, view);
                return;
            case 4:
                ItemDetailsFragment.onUserNotesClick(this.context, this.fragment, view);
                return;
            case 5:
                ItemDetailsFragment.onDrawingTitleContextClick(this.context, this.fragment, view);
                return;
            default:
                ItemDetailsFragment.showTranslationsDialog(this.context, this.fragment, view);
                return;
        }
    }

    /**
     * Sets the same fields as the other constructor with the argument order swapped. The actionId
     * is still taken from the caller.
     */
    public ItemDetailsContextClickListener(ItemDetailsFragment itemDetailsFragment, Context context, int i) {
        this.actionId = i;
        this.fragment = itemDetailsFragment;
        this.context = context;
    }
}
