package com.calderix.japaneseguru.ui.reading;

import android.view.View;

import k7.s_2;

public final class ReadingItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ReadingFragment fragment;
    /**
     * Both handlers get the same primary, secondary and item references captured at construction.
     */
    public final s_2 primary;
    public final s_2 secondary;
    public final ReadingFragment.ReadingItem item;
    public ReadingItemClickListener(ReadingFragment fragment, s_2 primary, s_2 secondary, ReadingFragment.ReadingItem item, int kind) { this.kind = kind;
        this.fragment = fragment;
        this.primary = primary;
        this.secondary = secondary;
        this.item = item;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ReadingFragment.onLoadPopupFirstClick(this.fragment, this.primary, this.secondary, this.item, view);
                break;
            // Any kind other than 0 selects the second handler.
            default:
                ReadingFragment.onLoadPopupSecondClick(this.fragment, this.primary, this.secondary, this.item, view);
        }
    }
}
