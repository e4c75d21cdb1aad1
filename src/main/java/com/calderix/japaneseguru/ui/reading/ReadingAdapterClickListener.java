/*
 * Routes a click on a reading list row to one of two static adapter handlers, chosen by kind. The
 * three untyped fields are cast only when the click happens, so their runtime types must match the
 * kind chosen at construction.
 */
package com.calderix.japaneseguru.ui.reading;

import android.content.Context;
import android.view.View;

import app.database.Verb;

public final class ReadingAdapterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Kind 0 expects the adapter, the reading item and the view holder, in that order. Any other
     * kind expects the verb, the lists adapter and the context.
     */
    public ReadingAdapterClickListener(Object first, Object second, Object third, int kind) { this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReadingFragment.FlexboxAdapter.onItemClick((ReadingFragment.FlexboxAdapter) this.first,
                    (ReadingFragment.ReadingItem) this.second, (ReadingFragment.FlexboxAdapter.ViewHolder) this.third, view);
                break;
            default:
                ReadingFragment.ReadingListsItemAdapter.onListClick((Verb) this.first,
                        (ReadingFragment.ReadingListsItemAdapter) this.second, (Context) this.third, view);
        }
    }
}
