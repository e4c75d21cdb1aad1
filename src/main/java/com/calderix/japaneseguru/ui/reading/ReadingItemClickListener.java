/*
 * Handles the two buttons of the reading item load popup. For kind 0 it passes the fragment, both
 * shared references, the item and the clicked view to the first handler, and for any other kind to
 * the second. The Ref.ObjectRef holders are mutable boxes, so handlers can read or replace the
 * boxed values in place.
 */
package com.calderix.japaneseguru.ui.reading;

import android.view.View;

import kotlin.jvm.internal.Ref;

public final class ReadingItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ReadingFragment fragment;
    public final Ref.ObjectRef primary;
    public final Ref.ObjectRef secondary;
    public final ReadingFragment.ReadingItem item;
    public ReadingItemClickListener(ReadingFragment fragment, Ref.ObjectRef primary, Ref.ObjectRef secondary, ReadingFragment.ReadingItem item, int kind) { this.kind = kind;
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
            default:
                ReadingFragment.onLoadPopupSecondClick(this.fragment, this.primary, this.secondary, this.item, view);
        }
    }
}
