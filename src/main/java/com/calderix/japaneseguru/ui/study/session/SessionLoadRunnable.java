/*
 * Carries a SessionActivity and a boolean into a posted Runnable and, by kind, runs the next-step
 * loader, the pre-next-step loader or audio playback. The flag reaches only the two loaders; audio
 * ignores it.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class SessionLoadRunnable implements Runnable {
    // Selects which of the activity's lambdas this runnable executes.
    public final int kind;
    public final SessionActivity activity;
    public final boolean flag;

    // Always runs the pre-next-step lambda.
    public SessionLoadRunnable(SessionActivity sessionActivity, boolean z) {
        this.kind = 1;
        this.activity = sessionActivity;
        this.flag = z;
    }

    /**
     * The argument order differs from the two-argument constructor; here kind 0 chooses
     * onNextStep, 1 onPreNextStep, and anything else playAudio.
     */
    public SessionLoadRunnable(boolean z, SessionActivity sessionActivity, int kind) {
        this.kind = kind;
        this.flag = z;
        this.activity = sessionActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        boolean z = this.flag;
        SessionActivity sessionActivity = this.activity;
        switch (i) {
            case 0:
                LoadItemNextStepKt.onNextStep(sessionActivity, z);
                return;
            case 1:
                LoadItemPreNextStepKt.onPreNextStep(sessionActivity, z);
                return;
            // Kind 2, or any value other than 0 and 1, plays audio; the flag is not used in this
            // branch.
            default:
                sessionActivity.playAudio();
                return;
        }
    }
}
