/*
 * Wraps one of eight DictionaryFragment actions as a Runnable so that a fragment step can be
 * posted or scheduled. kind picks the static handler, and the fragment is its only argument.
 */
package com.calderix.japaneseguru.ui.dictionary;

public final class DictionaryActionRunnable implements Runnable {
   // Selects which fragment handler is run
   public final int kind;
   public final DictionaryFragment fragment;

   public DictionaryActionRunnable(DictionaryFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // Kinds 0 through 6 are matched directly, and any other value, including a negative one,
      // runs restoreListState.
      switch(this.kind) {
      case 0:
         DictionaryFragment.refreshResults(this.fragment);
         break;
      case 1:
         DictionaryFragment.showEmptyView(this.fragment);
         break;
      case 2:
         DictionaryFragment.hideKeyboard(this.fragment);
         break;
      case 3:
         DictionaryFragment.updateRadicalsView(this.fragment);
         break;
      case 4:
         DictionaryFragment.showProgress(this.fragment);
         break;
      case 5:
         DictionaryFragment.hideProgress(this.fragment);
         break;
      case 6:
         DictionaryFragment.focusSearchField(this.fragment);
         break;
      default:
         DictionaryFragment.restoreListState(this.fragment);
      }

   }
}
