package com.calderix.japaneseguru.ui.study.session;

/**
 * Runs one of several deferred SessionActivity steps. actionId is fixed at construction and
 * decides which step runs each time this runnable executes.
 */
public final class SessionActivityRunnable implements Runnable {

    public final int actionId;
    public final SessionActivity activity;

    public SessionActivityRunnable(SessionActivity sessionActivity, int i) {
        this.actionId = i;
        this.activity = sessionActivity;
    }

    @Override
    public final void run() {
        // Any id outside 0 to 5 runs onViewPosted, so a mistyped id silently lands there.
        switch (actionId) {
            case 0:
                SessionActivity$onCreate$24$1.runOnActivity(this.activity);
                return;
            case 1:
                SessionActivity$onCreate$25$1.runOnActivity(this.activity);
                return;
            case 2:
                SessionActivity$onCreate$26$1.animateAndSetScore(this.activity);
                return;
            case 3:
                SessionActivity$preStartSession$1.startSessionAndHideProgress(this.activity);
                return;
            case 4:
                SessionActivity.onDelayElapsed(this.activity);
                return;
            case 5:
                SessionActivity.onLayoutPosted(this.activity);
                return;
            default:
                SessionActivity.onViewPosted(this.activity);
                return;
        }
    }
}
