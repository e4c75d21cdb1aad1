/*
 * Posts SessionActivity work chosen by id: right or wrong answer feedback, score update, session
 * start, level setting, drawing refresh or item loading.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class SessionActivityRunnable implements Runnable {

    public final int actionId;
    public final SessionActivity activity;

    public SessionActivityRunnable(SessionActivity sessionActivity, int actionId) {
        this.actionId = actionId;
        this.activity = sessionActivity;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                // Ids 0 and 1 differ only in the action class that gives the feedback.
                RightAnswerAction.scoreFeedback(this.activity);
                return;
            case 1:
                WrongAnswerAction.scoreFeedback(this.activity);
                return;
            case 2:
                EnableButtonsAction.animateAndSetScore(this.activity);
                return;
            case 3:
                PreStartSessionKt.startSessionAndHideProgress(this.activity);
                return;
            case 4:
                this.activity.setItemLevelAction(this.activity);
                return;
            case 5:
                this.activity.invalidateDrawingView();
                return;
            // Every id outside 0 to 5 loads items, so loadItems is the fallback for an unknown id.
            default:
                this.activity.loadItems();
                return;
        }
    }
}
