/*
 * Turns a click into a call to one of thirteen static handlers on ItemDetailsFragment, picked by
 * an integer fixed at construction. Each instance holds the fragment and the action number, and
 * onClick passes the fragment and the clicked view to the chosen handler, so one class can serve
 * many buttons on the item details screen.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

public final class ItemDetailsClickListener implements View.OnClickListener {
    /**
     * Selects the handler: values 0 to 11 each map to their own handler, and any other value,
     * including negatives, falls to the default branch.
     */
    public final int actionId;
    public final ItemDetailsFragment fragment;

    public ItemDetailsClickListener(ItemDetailsFragment itemDetailsFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                ItemDetailsFragment.onDrawingStudyTitleTap(this.fragment, view);
                return;
            case 1:
                ItemDetailsFragment.onDrawingStudyTitleLongTap(this.fragment, view);
                return;
            case 2:
                ItemDetailsFragment.onAntonymsSynonymsClick(this.fragment, view);
                return;
            case 3:
                ItemDetailsFragment.onLoadViewClick(this.fragment, view);
                return;
            case 4:
                ItemDetailsFragment.onIncludedClick(this.fragment, view);
                return;
            case 5:
                ItemDetailsFragment.onBackButtonClick(this.fragment, view);
                return;
            case 6:
                ItemDetailsFragment.onFloatingButtonClick(this.fragment, view);
                return;
            case 7:
                ItemDetailsFragment.onCreateViewClick(this.fragment, view);
                return;
            case 8:
                ItemDetailsFragment.onCreateViewActionClick(this.fragment, view);
                return;
            case 9:
                ItemDetailsFragment.onSecondaryButtonClick(this.fragment, view);
                return;
            case 10:
                ItemDetailsFragment.onCreateViewSecondaryClick(this.fragment, view);
                return;
            case 11:
                ItemDetailsFragment.onTranslationsClick(this.fragment, view);
                return;
            // Reached for 12 and for any value outside 0 to 11, so an unexpected action number
            // still runs the translations collapse handler rather than doing nothing.
            default:
                ItemDetailsFragment.onTranslationsCollapseClick(this.fragment, view);
                return;
        }
    }
}
