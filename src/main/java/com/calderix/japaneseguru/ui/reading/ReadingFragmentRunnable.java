/*
 * Defers work on a ReadingFragment, such as loading text or lists, refreshing progress or
 * cancelling edit mode, to whatever thread or queue runs it. The kind picks one of nine static
 * steps. Each run calls exactly one step and keeps no state beyond the fragment and kind.
 */
package com.calderix.japaneseguru.ui.reading;

public final class ReadingFragmentRunnable implements Runnable {
    public final int kind;
    public final ReadingFragment fragment;
    /**
     * Kinds 0 to 7 map one to one onto a step. Any other value runs the deferred edit-mode cancel.
     */
    public ReadingFragmentRunnable(ReadingFragment fragment, int kind) { this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                 ReadingFragment.loadTextDeferred(this.fragment);
                return;
            case 1:
                 ReadingFragment.runFirstStep(this.fragment);
                return;
            case 2:
                 ReadingFragment.resetPlayerUi(this.fragment);
                return;
            case 3:
                 ReadingFragment.refreshReadingState(this.fragment);
                return;
            case 4:
                ReadingFragment.onCreateViewRefresh(this.fragment);
                return;
            case 5:
                 ReadingFragment.refreshProgress(this.fragment);
                return;
            case 6:
                ReadingFragment.loadListsDeferred(this.fragment);
                return;
            case 7:
                 ReadingFragment.cancelEditMode2(this.fragment);
                return;
            default:
                 ReadingFragment.cancelEditModeDeferred(this.fragment);
        }
    }
}
