/*
 * Click listener shared by homonym rows and dictionary item rows on the selection screen. kind
 * decides both the handler and what first, second and value hold.
 */
package com.calderix.japaneseguru.ui.dictionary;

import app.database.WordEntry;

import android.view.View;

import java.io.Serializable;
import java.util.List;

public final class SelectionRowClickListener implements View.OnClickListener {
   // Selects which handler the click is forwarded to
   public final int kind;
   public final Object first;
   public final Object second;
   public final Serializable value;

   public SelectionRowClickListener(Object first, Object second, Serializable value, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.value = value;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 expects a List, the fragment and a String. Any other kind expects the adapter, its
      // view holder and a WordEntry.
      switch(this.kind) {
      case 0:
         DictionarySelectionFragment.onHomonymClick((List)this.first, (DictionarySelectionFragment)this.second, (String)this.value, view);
         break;
      default:
         DictionarySelectionFragment.DictionaryItemAdapter.onItemClick((DictionarySelectionFragment.DictionaryItemAdapter)this.first, (DictionarySelectionFragment.DictionaryItemAdapter.ItemViewHolder)this.second, (WordEntry)this.value, view);
      }

   }
}
