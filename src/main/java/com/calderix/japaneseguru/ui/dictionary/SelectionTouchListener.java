/*
 * Forwards touches on the selection screen's search field or results list to
 * DictionarySelectionFragment. The handler's result is returned as the consumed flag.
 */
package com.calderix.japaneseguru.ui.dictionary;

import android.view.MotionEvent;
import android.view.View;

public final class SelectionTouchListener implements View.OnTouchListener {
   // Selects which fragment handler the event is forwarded to
   public final int kind;
   public final DictionarySelectionFragment fragment;

   public SelectionTouchListener(DictionarySelectionFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Kind 0 is the search field, and every other kind goes to the results handler.
      switch(this.kind) {
      case 0:
         return DictionarySelectionFragment.onSearchFieldTouch(this.fragment, view, event);
      default:
         return DictionarySelectionFragment.onResultsTouch(this.fragment, view, event);
      }
   }
}
