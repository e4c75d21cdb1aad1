/*
 * Shared click dispatcher for handlers across the study screens that need up to three extra
 * values. These are stored untyped as first, second and third and cast back when the click
 * arrives. The action number decides both which handler runs and how each slot is cast, so callers
 * must fill the slots with the types that case expects. A mismatched non-null value fails with
 * ClassCastException only at click time, not at construction.
 */
package com.calderix.japaneseguru.ui.study;

import app.database.WordEntry;
import app.database.WordEntry;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class ItemDetailsMultiClickListener implements View.OnClickListener {
    public final int actionId;
    /**
     * Slot meaning depends on actionId: in case 0 the slots are the fragment, a View and a
     * WordEntry; in case 2 they are an adapter, its view holder and a Context.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ItemDetailsMultiClickListener(Object obj, Object obj2, Object obj3, int actionId) {
        this.actionId = actionId;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.onStudyItemClick((ItemDetailsFragment) this.first, (View) this.second, (WordEntry) this.third, view);
                return;
            case 1:
                CharactersFragment.CharacterItemAdapter.onCharacterClick((CharactersFragment.CharacterItemAdapter) this.first, (CharactersFragment.CharacterItemAdapter.ItemViewHolder) this.second, (String) this.third, view);
                return;
            case 2:
                DrawingStudyItemAdapter.onStartClick((DrawingStudyItemAdapter) this.first, (DrawingStudyItemAdapter.ItemViewHolder) this.second, (Context) this.third, view);
                return;
            case 3:
                ItemDetailsFragment.handleFavoritesClick((ItemDetailsFragment) this.first, (View) this.second, (Context) this.third, view);
                return;
            case 4:
                // The handler takes its arguments in a different order from the slots: the entry
                // in second and the context in third come before the fragment in first.
                ItemDetailsFragment.handleLevelClick((WordEntry) this.second, (Context) this.third, (ItemDetailsFragment) this.first, view);
                return;
            case 5:
                ItemDetailsFragment.onReadingKanaClick((ItemDetailsFragment) this.first, (WordEntry) this.second, (WordEntry) this.third, view);
                return;
            case 6:
                ItemDetailsFragment.onTranslationTextClick((ItemDetailsFragment) this.first, (TextView) this.second, (String) this.third, view);
                return;
            // Any number other than 0 to 6 lands here, and the three slots must then hold an
            // adapter, its item view holder and a Context.
            default:
                StudyListManagementFragment.StudyListManagementItemAdapter.onFavoriteClicked((StudyListManagementFragment.StudyListManagementItemAdapter) this.first, (StudyListManagementFragment.StudyListManagementItemAdapter.ItemViewHolder) this.second, (Context) this.third, view);
                return;
        }
    }

    /**
     * Builds an action-4 listener and puts the entry, context and fragment in the slots that case
     * reads, so callers need not know the slot order.
     */
    public ItemDetailsMultiClickListener(WordEntry itemEntry, Context context, ItemDetailsFragment itemDetailsFragment) {
        this.actionId = 4;
        this.second = itemEntry;
        this.third = context;
        this.first = itemDetailsFragment;
    }
}
