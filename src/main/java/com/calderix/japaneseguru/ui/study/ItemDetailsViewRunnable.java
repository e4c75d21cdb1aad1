/*
 * Runnable that runs one deferred step on the item details fragment, using a view and a WordEntry
 * captured at construction. Action 0 calls refreshActiveLists, and any other value calls
 * reloadGrammarPoints. Because the view and entry are fixed when the runnable is built, the step
 * uses those objects whenever it finally runs.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

import app.database.WordEntry;

public final class ItemDetailsViewRunnable implements Runnable {
    public final int actionId;
    public final ItemDetailsFragment fragment;
    public final View view;
    public final WordEntry itemEntry;

    public ItemDetailsViewRunnable(ItemDetailsFragment itemDetailsFragment, View view, WordEntry itemEntry, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
        this.view = view;
        this.itemEntry = itemEntry;
    }

    /**
     * Runs on whatever thread executes it, which is decided by the code that schedules this
     * runnable.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.refreshActiveLists(this.fragment, this.view, this.itemEntry);
                return;
            default:
                ItemDetailsFragment.reloadGrammarPoints(this.fragment, this.view, this.itemEntry);
                return;
        }
    }
}
