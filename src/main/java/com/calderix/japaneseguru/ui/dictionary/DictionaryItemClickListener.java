/*
 * Click listener for rows of the selection screen's item adapter. It forwards the click to the
 * header handler or the locked-item handler.
 */
package com.calderix.japaneseguru.ui.dictionary;

import android.view.View;

public final class DictionaryItemClickListener implements View.OnClickListener {
   // Set by the constructor used: 0 for header clicks, 1 for locked item clicks
   public final int kind;
   public final DictionarySelectionFragment.DictionaryItemAdapter.ItemViewHolder holder;
   public final DictionarySelectionFragment.DictionaryItemAdapter adapter;

   /**
    * The two constructors differ only in argument order, and that order sets kind. Passing the
    * adapter first gives kind 1, the locked-item handler.
    */
   public DictionaryItemClickListener(DictionarySelectionFragment.DictionaryItemAdapter adapter, DictionarySelectionFragment.DictionaryItemAdapter.ItemViewHolder holder) {
      this.kind = 1;
      this.adapter = adapter;
      this.holder = holder;
   }

   /**
    * Passing the holder first gives kind 0, so clicks go to onHeaderClick.
    */
   public DictionaryItemClickListener(DictionarySelectionFragment.DictionaryItemAdapter.ItemViewHolder holder, DictionarySelectionFragment.DictionaryItemAdapter adapter) {
      this.kind = 0;
      this.holder = holder;
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         DictionarySelectionFragment.DictionaryItemAdapter.onHeaderClick(this.holder, this.adapter, view);
         break;
      default:
         DictionarySelectionFragment.DictionaryItemAdapter.onLockedItemClick(this.holder, this.adapter, view);
      }

   }
}
