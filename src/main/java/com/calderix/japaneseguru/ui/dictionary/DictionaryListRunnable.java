/*
 * Defers handing a list to DictionaryFragment. Kind 0 shows it as search results, and any other
 * kind shows it as radicals.
 */
package com.calderix.japaneseguru.ui.dictionary;

import java.util.ArrayList;

public final class DictionaryListRunnable implements Runnable {
   // Selects which fragment handler is run
   public final int kind;
   public final DictionaryFragment fragment;
   /**
    * A raw list passed through unchanged; the handler that receives it decides its element type.
    */
   public final ArrayList items;

   public DictionaryListRunnable(DictionaryFragment fragment, ArrayList items, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.items = items;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         DictionaryFragment.displayResults(this.fragment, this.items);
         break;
      default:
         DictionaryFragment.displayRadicals(this.fragment, this.items);
      }

   }
}
