/*
 * Runs one of four DictionarySelectionFragment actions from a Runnable, chosen by kind, with the
 * fragment as the only argument.
 */
package com.calderix.japaneseguru.ui.dictionary;

public final class SelectionRunnable implements Runnable {
   // Selects which fragment handler is run
   public final int kind;
   public final DictionarySelectionFragment fragment;

   public SelectionRunnable(DictionarySelectionFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // Kinds 0 to 2 refresh the results, hide the keyboard or show progress, and any other value
      // reloads the homonyms.
      switch(this.kind) {
      case 0:
         DictionarySelectionFragment.refreshResults(this.fragment);
         break;
      case 1:
         DictionarySelectionFragment.hideKeyboard(this.fragment);
         break;
      case 2:
         DictionarySelectionFragment.showProgress(this.fragment);
         break;
      default:
         DictionarySelectionFragment.reloadHomonyms(this.fragment);
      }

   }
}
