/*
 * Defers a scroll on DictionaryFragment to a stored index. Kind 0 scrolls the results, and any
 * other kind scrolls the radicals.
 */
package com.calderix.japaneseguru.ui.dictionary;

public final class DictionaryIntRunnable implements Runnable {
   // Selects which fragment handler is run
   public final int kind;
   public final DictionaryFragment fragment;
   /**
    * Passed to the scroll handler as is; no range check is made here.
    */
   public final int index;

   public DictionaryIntRunnable(DictionaryFragment fragment, int index, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         DictionaryFragment.scrollToResult(this.fragment, this.index);
         break;
      default:
         DictionaryFragment.scrollToRadical(this.fragment, this.index);
      }
   }
}
