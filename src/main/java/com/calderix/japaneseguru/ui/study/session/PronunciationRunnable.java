/*
 * Runs one PronunciationFragment callback when posted, chosen by the kind given at construction:
 * kinds 0 and 1 both call onCompleted, 2 calls completed, 3 shows continue, 4 ticks, and any other
 * value calls doItemPost.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class PronunciationRunnable implements Runnable {
    // Selects which of the fragment's lambdas this runnable executes.
    public final int kind;
    public final PronunciationFragment fragment;

    public PronunciationRunnable(PronunciationFragment pronunciationFragment, int kind) {
        this.kind = kind;
        this.fragment = pronunciationFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.onCompleted();
                return;
            case 1:
                this.fragment.onCompleted();
                return;
            case 2:
                this.fragment.completed();
                return;
            case 3:
                this.fragment.showContinue();
                return;
            case 4:
                this.fragment.onTick();
                return;
            // Kind 5 and every kind not matched above, negatives included, post the item.
            default:
                this.fragment.doItemPost();
                return;
        }
    }
}
