/*
 * Runs one of four fixed IntensiveWritingActivity actions when posted as a Runnable, chosen by the
 * kind given at construction: kind 0 calls setScoreOf with false, 1 starts the session and hides
 * loading, 2 updates the item level, and any other value loads the items.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class IntensiveWritingRunnable implements Runnable {
    public final IntensiveWritingActivity activity;
    // Selects which of the activity's lambdas this runnable executes.
    public final int kind;

    public IntensiveWritingRunnable(IntensiveWritingActivity intensiveWritingActivity, int kind) {
        this.kind = kind;
        this.activity = intensiveWritingActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                IntensiveWritingActivity.setScoreOf(this.activity, false);
                return;
            case 1:
                PreStartSessionCoroutine.startSessionAndHideLoading(this.activity);
                return;
            case 2:
                IntensiveWritingActivity.updateItemLevelOf(this.activity);
                return;
            // Kinds above 2 and negative kinds, for example 3 or -1, all end here in loadItemsOf.
            default:
                IntensiveWritingActivity.loadItemsOf(this.activity);
                return;
        }
    }
}
