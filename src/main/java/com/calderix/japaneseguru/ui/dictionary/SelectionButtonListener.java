/*
 * Forwards a click on the selection screen's search or clear button to
 * DictionarySelectionFragment, passing the fragment first and the view second.
 */
package com.calderix.japaneseguru.ui.dictionary;

import android.view.View;

public final class SelectionButtonListener implements View.OnClickListener {
   // Selects which fragment handler the click is forwarded to
   public final int kind;
   public final DictionarySelectionFragment fragment;

   public SelectionButtonListener(DictionarySelectionFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 is search, and any other kind is clear.
      switch(this.kind) {
      case 0:
         DictionarySelectionFragment.onSearchButtonClick(this.fragment, view);
         break;
      default:
         DictionarySelectionFragment.onClearButtonClick(this.fragment, view);
      }

   }
}
