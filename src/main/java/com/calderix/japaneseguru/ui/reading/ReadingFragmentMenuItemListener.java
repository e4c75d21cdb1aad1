/*
 * Answers menu item clicks by delegating to a static handler chosen by kind. It returns that
 * handler's result as the consumed flag the menu expects. Because the field is typed
 * CustomFragment, the same listener can carry either a ReadingFragment or a
 * DictionarySelectionFragment.
 */
package com.calderix.japaneseguru.ui.reading;

import android.view.MenuItem;

import com.calderix.japaneseguru.classes.CustomFragment;
import com.calderix.japaneseguru.ui.dictionary.DictionarySelectionFragment;

// Menu item listeners
public final class ReadingFragmentMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final CustomFragment fragment;
    /**
     * Kinds 0 to 6 cast the fragment to ReadingFragment, and kind 7 or any other value casts it to
     * DictionarySelectionFragment. Passing the other type fails with ClassCastException at click
     * time, not here.
     */
    public ReadingFragmentMenuItemListener(CustomFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            case 0:
            return ReadingFragment.handleOptionsItem44((ReadingFragment) this.fragment, item);
            case 1:
            return ReadingFragment.onMenuItemSelectedFirst((ReadingFragment) this.fragment, item);
            case 2:
                return ReadingFragment.onCancelEditSelected((ReadingFragment) this.fragment, item);
            case 3:
            return ReadingFragment.handleOptionsItem47((ReadingFragment) this.fragment, item);
            case 4:
            return ReadingFragment.onMenuItemSelectedSecond((ReadingFragment) this.fragment, item);
            case 5:
            return ReadingFragment.onHidePlayerSelected((ReadingFragment) this.fragment, item);
            case 6:
            return ReadingFragment.handleOptionsItem50((ReadingFragment) this.fragment, item);
            default:
                return DictionarySelectionFragment.onCloseMenuItemClick((DictionarySelectionFragment) this.fragment, item);
        }
    }
}
