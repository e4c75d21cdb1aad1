/*
 * Runnable that performs one deferred action on the item details fragment, chosen by the stored
 * action number: 0 calls scrollToTop, and any other value calls refreshFavorites.
 */
package com.calderix.japaneseguru.ui.study;

public final class ItemDetailsRunnable implements Runnable {
    public final int actionId;
    public final ItemDetailsFragment fragment;

    public ItemDetailsRunnable(ItemDetailsFragment itemDetailsFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.scrollToTop(this.fragment);
                return;
            default:
                ItemDetailsFragment.refreshFavorites(this.fragment);
                return;
        }
    }
}
