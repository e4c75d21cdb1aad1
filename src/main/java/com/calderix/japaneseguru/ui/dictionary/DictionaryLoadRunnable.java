/*
 * Applies a loader result to the dictionary view from a Runnable. Kind 0 applies the characters
 * found for a radical, and any other kind applies the radicals list.
 */
package com.calderix.japaneseguru.ui.dictionary;

import kotlin.jvm.internal.Ref;

public final class DictionaryLoadRunnable implements Runnable {
   // Selects which loader callback is run
   public final int kind;
   public final DictionaryFragment fragment;
   public final DictionaryFragment hostFragment;
   /**
    * Ref.ObjectRef is Kotlin's mutable holder for a captured variable. The handler therefore reads
    * whatever the loader has stored in it by the time run executes.
    */
   public final Ref.ObjectRef resultRef;

   public DictionaryLoadRunnable(DictionaryFragment fragment, DictionaryFragment hostFragment, Ref.ObjectRef resultRef, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.hostFragment = hostFragment;
      this.resultRef = resultRef;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         LoadCharactersFromRadicalKt.applyCharactersToView(this.fragment, this.hostFragment, this.resultRef);
         break;
      default:
         LoadRadicalsKt.applyRadicalsToView(this.fragment, this.hostFragment, this.resultRef);
      }

   }
}
