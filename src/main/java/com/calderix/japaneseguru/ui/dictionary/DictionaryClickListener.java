/*
 * Sends a click on one of the dictionary screen's controls to the matching static handler on
 * DictionaryFragment, so one listener class covers seventeen handlers. Each instance keeps only
 * the fragment and a kind index. Every handler gets the clicked view first and the fragment
 * second.
 */
package com.calderix.japaneseguru.ui.dictionary;

import android.view.View;

public final class DictionaryClickListener implements View.OnClickListener {
   // Selects which fragment handler the click is forwarded to
   public final int kind;
   public final DictionaryFragment fragment;

   /**
    * Both fields are final, so the kind chosen here fixes which handler runs for the whole life of
    * the listener.
    */
   public DictionaryClickListener(DictionaryFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Kinds 0 to 15 each map to a named button handler, and any other value falls through to the
      // menu handler. An out-of-range kind therefore still runs a handler instead of raising an
      // error.
      switch(this.kind) {
      case 0:
         DictionaryFragment.onSearchButtonClick(view, this.fragment);
         break;
      case 1:
         DictionaryFragment.onClearButtonClick(view, this.fragment);
         break;
      case 2:
         DictionaryFragment.onRadicalButtonClick(view, this.fragment);
         break;
      case 3:
         DictionaryFragment.onFilterButtonClick(view, this.fragment);
         break;
      case 4:
         DictionaryFragment.onSortButtonClick(view, this.fragment);
         break;
      case 5:
         DictionaryFragment.onKanjiButtonClick(view, this.fragment);
         break;
      case 6:
         DictionaryFragment.onWordsButtonClick(view, this.fragment);
         break;
      case 7:
         DictionaryFragment.onExpressionsButtonClick(view, this.fragment);
         break;
      case 8:
         DictionaryFragment.onHistoryButtonClick(view, this.fragment);
         break;
      case 9:
         DictionaryFragment.onFavoritesButtonClick(view, this.fragment);
         break;
      case 10:
         DictionaryFragment.onDrawButtonClick(view, this.fragment);
         break;
      case 11:
         DictionaryFragment.onVoiceButtonClick(view, this.fragment);
         break;
      case 12:
         DictionaryFragment.onCloseButtonClick(view, this.fragment);
         break;
      case 13:
         DictionaryFragment.onResetButtonClick(view, this.fragment);
         break;
      case 14:
         DictionaryFragment.onStrokesButtonClick(view, this.fragment);
         break;
      case 15:
         DictionaryFragment.onBackButtonClick(view, this.fragment);
         break;
      default:
         DictionaryFragment.onMenuButtonClick(view, this.fragment);
      }

   }
}
