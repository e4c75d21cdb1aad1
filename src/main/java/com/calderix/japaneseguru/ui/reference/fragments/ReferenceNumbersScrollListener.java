/*
 * Forwards every scroll change, with its new and old offsets, unchanged to a static handler on the
 * numbers fragment. It keeps no state of its own beyond that fragment.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.view.View;

public final class ReferenceNumbersScrollListener implements View.OnScrollChangeListener {
    public final ReferenceNumbersFragment fragment;
    public ReferenceNumbersScrollListener(ReferenceNumbersFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ReferenceNumbersFragment.onScrollChangeClearFocus(this.fragment, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
