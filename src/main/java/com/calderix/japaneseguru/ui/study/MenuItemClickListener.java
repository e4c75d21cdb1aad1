/*
 * Menu item dispatcher that stores the fragment as the shared CustomFragment type and returns
 * whatever the chosen handler returns. The menu framework treats that result as whether the click
 * was consumed. Actions 0 through 7 cast the fragment to ItemDetailsFragment, and any other number
 * casts it to CharactersFragment, so the action number and the fragment passed in must agree.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.MenuItem;

import com.calderix.japaneseguru.classes.CustomFragment;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int actionId;
    /**
     * Held as the common base so either fragment kind can be stored; the cast happens on each
     * click.
     */
    public final CustomFragment fragment;

    public MenuItemClickListener(CustomFragment customFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = customFragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.actionId) {
            case 0:
                return ItemDetailsFragment.onOptionsMenuItemClick((ItemDetailsFragment) this.fragment, menuItem);
            case 1:
                return ItemDetailsFragment.onPlayAudioMenuItem((ItemDetailsFragment) this.fragment, menuItem);
            case 2:
                return ItemDetailsFragment.onAudioParameterMenuItem((ItemDetailsFragment) this.fragment, menuItem);
            case 3:
                return ItemDetailsFragment.onDictionaryMenuItem((ItemDetailsFragment) this.fragment, menuItem);
            case 4:
                return ItemDetailsFragment.onHelpMenuItem((ItemDetailsFragment) this.fragment, menuItem);
            case 5:
                return ItemDetailsFragment.onAudioMenuItem((ItemDetailsFragment) this.fragment, menuItem);
            case 6:
                return ItemDetailsFragment.onPlayAudioMenuSelected((ItemDetailsFragment) this.fragment, menuItem);
            case 7:
                return ItemDetailsFragment.onMenuItemSelected((ItemDetailsFragment) this.fragment, menuItem);
            // Reached for 8 and any other value outside 0 to 7; the stored fragment must then be a
            // CharactersFragment for the cast to succeed.
            default:
                return CharactersFragment.onMenuItemClicked((CharactersFragment) this.fragment, menuItem);
        }
    }
}
