/*
 * Delegates every menu click to ReferenceKanaFragment.consumeMenuClick, returns its result
 * unchanged and holds no state.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.MenuItem;

public final class KanaMenuItemListener implements MenuItem.OnMenuItemClickListener {
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return ReferenceKanaFragment.consumeMenuClick(item);
    }
}
