/*
 * Runs one of three deferred dictionary view updates, chosen by kind, passing the stored target
 * and fragment to a static handler.
 */
package com.calderix.japaneseguru.ui.dictionary;

import android.view.View;

import com.calderix.japaneseguru.classes.CustomFragment;

public final class DelayedDictionaryRunnable implements Runnable {
   // Selects which handler is run
   public final int kind;
   public final CustomFragment customFragment;
   public final Object target;

   public DelayedDictionaryRunnable(Object target, CustomFragment customFragment, int kind) {
      this.kind = kind;
      this.target = target;
      this.customFragment = customFragment;
   }

   @Override
   public final void run() {
      // Kinds 0 and 1 cast both target and customFragment to DictionarySelectionFragment. Any
      // other kind treats target as a View and customFragment as a DictionaryFragment, so a kind
      // that does not match the stored objects throws ClassCastException.
      switch(this.kind) {
      case 0:
         HomonymsLoadingKt.applyHomonymsView((DictionarySelectionFragment)this.target, (DictionarySelectionFragment)this.customFragment);
         break;
      case 1:
         SearchLoadingKt.applySearchView((DictionarySelectionFragment)this.target, (DictionarySelectionFragment)this.customFragment);
         break;
      default:
         DictionaryFragment.setSearchViewFocusAction((View)this.target, (DictionaryFragment)this.customFragment);
      }

   }
}
