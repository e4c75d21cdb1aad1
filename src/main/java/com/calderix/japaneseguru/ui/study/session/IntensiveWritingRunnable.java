package com.calderix.japaneseguru.ui.study.session;

/**
 * Wraps one activity lambda as a Runnable. The activity stays referenced for as long as this
 * object is kept.
 */
public final class IntensiveWritingRunnable implements Runnable {
    public final IntensiveWritingActivity activity;
    // Selects which of the activity's lambdas this runnable executes.
    public final int kind;

    public IntensiveWritingRunnable(IntensiveWritingActivity intensiveWritingActivity, int i) {
        this.kind = i;
        this.activity = intensiveWritingActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 2 each pick a lambda. Every other value, negatives included, falls through to
        // the load-items lambda.
        switch (this.kind) {
            case 0:
                IntensiveWritingActivity$onCreate$7$1.runPlayer$lambda$1(this.activity);
                return;
            case 1:
                IntensiveWritingActivity$preStartSession$1.invoke$lambda$1(this.activity);
                return;
            case 2:
                IntensiveWritingActivity.updateItemLevel$lambda$13(this.activity);
                return;
            default:
                IntensiveWritingActivity.onLoadItemsRequested$lambda$8(this.activity);
                return;
        }
    }
}
