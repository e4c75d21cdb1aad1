/*
 * Feeds a result or chosen value back into a ReadingFragment. Kind 0 hands a fragment to the lists
 * coroutine's adapter update, 1 passes an online text load result, 2 selects a reading list by
 * verb, and other kinds update the current position. Nothing happens until run is called, so the
 * argument's type is checked only then.
 */
package com.calderix.japaneseguru.ui.reading;

import app.database.Verb;

import kotlin.jvm.internal.Ref;

public final class ReadingFragmentTask implements Runnable {
    public final int kind;
    public final ReadingFragment fragment;
    /**
     * The type depends on kind: ReadingFragment for 0, Ref.ObjectRef for 1, Verb for 2, and Ref.IntRef otherwise. A
     * mismatch throws ClassCastException only when run.
     */
    public final Object argument;
    public ReadingFragmentTask(ReadingFragment fragment, Object argument, int kind) { this.kind = kind;
        this.fragment = fragment;
        this.argument = argument;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                 LoadListsCoroutine.Companion.updateListsAdapter(this.fragment, (ReadingFragment) this.argument);
                break;
            case 1:
                 OnlineTextLoad.Companion.handleResult(this.fragment, (Ref.ObjectRef) this.argument);
                break;
            case 2:
            ReadingFragment.selectReadingListDeferred(this.fragment, (Verb)this.argument);
                break;
            default:
            ReadingFragment.updateCurrentPosition(this.fragment, (Ref.IntRef)this.argument);
        }
    }
}
