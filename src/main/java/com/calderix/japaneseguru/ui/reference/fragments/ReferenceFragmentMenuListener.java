/*
 * Menu click listener for the reference screens. It casts the held CustomFragment to the screen
 * type picked by kind and returns that screen handler's consumed flag. Kinds 0 to 6 cover colors,
 * date, list, locatives, numbers, shapes and signs in that order. Every other value treats the
 * fragment as ReferenceTimeFragment.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.MenuItem;

import com.calderix.japaneseguru.classes.CustomFragment;

// Menu item listeners
public final class ReferenceFragmentMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final CustomFragment fragment;
    /**
     * The cast happens on click, so a fragment of the wrong type for its kind fails only when the
     * item is chosen.
     */
    public ReferenceFragmentMenuListener(CustomFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            case 0:
            return ReferenceColorsFragment.onParametersMenuItemClick((ReferenceColorsFragment) this.fragment, item);
            case 1:
            return ReferenceDateFragment.onTodayMenuItem((ReferenceDateFragment) this.fragment, item);
            case 2:
                return ReferenceListFragment.onToolbarMenuItemSelected((ReferenceListFragment) this.fragment, item);
            case 3:
            return ReferenceLocativesFragment.onLocativesMenuItemClick((ReferenceLocativesFragment) this.fragment, item);
            case 4:
            return ReferenceNumbersFragment.onRandomMenuItemClick((ReferenceNumbersFragment) this.fragment, item);
            case 5:
            return ReferenceShapesFragment.onMenuItemClick((ReferenceShapesFragment) this.fragment, item);
            case 6:
            return ReferenceSignsFragment.onMenuItemClick((ReferenceSignsFragment) this.fragment, item);
            default:
            return ReferenceTimeFragment.onMenuNowClicked((ReferenceTimeFragment) this.fragment, item);
        }
    }
}
