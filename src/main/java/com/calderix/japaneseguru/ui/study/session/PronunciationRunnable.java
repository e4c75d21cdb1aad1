package com.calderix.japaneseguru.ui.study.session;

/**
 * Runs fragment work as a Runnable. Kinds 2 and 3 both come from onCompleted but run different
 * lambdas.
 */
public final class PronunciationRunnable implements Runnable {
    // Selects which of the fragment's lambdas this runnable executes.
    public final int kind;
    public final PronunciationFragment fragment;

    public PronunciationRunnable(PronunciationFragment pronunciationFragment, int i) {
        this.kind = i;
        this.fragment = pronunciationFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 4 are listed explicitly. 5 and any other value, negatives included, run
        // doItemPost$lambda$63. Nothing here checks the fragment's state before calling it.
        switch (this.kind) {
            case 0:
                PronunciationFragment$checkScore$completed$1$1.invoke$lambda$1$lambda$0(this.fragment);
                return;
            case 1:
                PronunciationFragment$checkScore$completed$1$2.invoke$lambda$1$lambda$0(this.fragment);
                return;
            case 2:
                PronunciationFragment$onCompleted$1.invoke$lambda$1(this.fragment);
                return;
            case 3:
                PronunciationFragment$onCompleted$1.invoke$lambda$2(this.fragment);
                return;
            case 4:
                PronunciationFragment.onTick$lambda$16(this.fragment);
                return;
            default:
                PronunciationFragment.doItemPost$lambda$63(this.fragment);
                return;
        }
    }
}
