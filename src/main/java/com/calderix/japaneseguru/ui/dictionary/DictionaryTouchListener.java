/*
 * Forwards touch events on the search field, the results list or the radicals list to
 * DictionaryFragment, chosen by kind.
 */
package com.calderix.japaneseguru.ui.dictionary;

import android.view.MotionEvent;
import android.view.View;

public final class DictionaryTouchListener implements View.OnTouchListener {
   // Selects which fragment handler the event is forwarded to
   public final int kind;
   public final DictionaryFragment fragment;

   public DictionaryTouchListener(DictionaryFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // The handler's boolean is returned unchanged, so the handler alone decides whether the
      // touch is consumed. Every kind above 1 reaches the radicals handler.
      switch(this.kind) {
      case 0:
         return DictionaryFragment.onSearchFieldTouch(this.fragment, view, event);
      case 1:
         return DictionaryFragment.onResultsTouch(this.fragment, view, event);
      default:
         return DictionaryFragment.onRadicalsTouch(this.fragment, view, event);
      }
   }
}
