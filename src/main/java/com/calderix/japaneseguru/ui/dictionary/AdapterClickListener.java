/*
 * Forwards a click to one of two adapter click handlers, chosen by kind. The handler arguments are
 * kept as Object fields so that one listener class serves both.
 */
package com.calderix.japaneseguru.ui.dictionary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function2;

public final class AdapterClickListener implements View.OnClickListener {
   // Selects which adapter handler the click is forwarded to
   public final int kind;
   public final Object holder;
   public final Object adapter;

   public AdapterClickListener(int kind, Object holder, Object adapter) {
      this.kind = kind;
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      // Any kind other than 0 goes to the radical handler, which reads holder as a Function2 and
      // adapter as a ViewHolder, so what each field holds depends on kind.
      switch(this.kind) {
      case 0:
         DictionaryFragment.DictionaryItemAdapter.onHolderClick((DictionaryFragment.DictionaryItemAdapter.ItemViewHolder)this.holder, (DictionaryFragment.DictionaryItemAdapter)this.adapter, view);
         break;
      default:
         DictionaryFragment.RadicalItemAdapter.forwardListenClick((Function2)this.holder, (RecyclerView.ViewHolder)this.adapter, view);
      }

   }
}
