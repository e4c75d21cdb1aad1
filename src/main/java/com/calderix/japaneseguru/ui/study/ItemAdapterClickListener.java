/*
 * Relays a listen click from a list row to the static handler of one of four adapters, passing
 * along a stored Function2 callback and the row's ViewHolder.
 */
package com.calderix.japaneseguru.ui.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function2;

public final class ItemAdapterClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Held as a Function2 callback, not an adapter instance; every handler receives it as its
     * first argument.
     */
    public final Function2 adapter;
    public final RecyclerView.ViewHolder holder;

    // 0: CharactersFilterFragment.FilterItemAdapter.dispatchListenClick
    // 1: CharactersFragment.CharacterItemAdapter.onListenClick
    // 2: CharactersWritingFragment.FilterItemAdapter.onListenClick
    public ItemAdapterClickListener(Function2 adapter, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Modes 0 to 2 pick the handlers named above; any other value, negative or above 2, goes
        // to DrawingStudyItemAdapter.onListenClick.
        switch (mode) {
            case 0:
                CharactersFilterFragment.FilterItemAdapter.dispatchListenClick(adapter, holder, view);
                break;
            case 1:
                CharactersFragment.CharacterItemAdapter.onListenClick(adapter, holder, view);
                break;
            case 2:
                CharactersWritingFragment.FilterItemAdapter.onListenClick(adapter, holder, view);
                break;
            default:
                DrawingStudyItemAdapter.onListenClick(adapter, holder, view);
                break;
        }
    }
}
