/*
 * Posts step-change, button-visibility and score-feedback work for IntensiveWritingActivity,
 * carrying one boolean that each handler receives as its second argument.
 */
package com.calderix.japaneseguru.ui.study.session;

public final class IntensiveWritingStepRunnable implements Runnable {

    public final int actionId;
    public final IntensiveWritingActivity activity;
    public final boolean flag;

    public IntensiveWritingStepRunnable(IntensiveWritingActivity intensiveWritingActivity, boolean z, int actionId) {
        this.actionId = actionId;
        this.activity = intensiveWritingActivity;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                IntensiveNextStepCallback.handleNextStep(this.activity, this.flag);
                return;
            case 1:
                PreNextStepCallback.handlePreNextStep(this.activity, this.flag);
                return;
            case 2:
                IntensiveWritingActivity.setButtonsVisibilityOf(this.activity, this.flag);
                return;
            // Any id other than 0 to 2 shows score feedback.
            default:
                IntensiveWritingActivity.showScoreFeedback(this.activity, this.flag);
                return;
        }
    }

    /**
     * Differs from the first constructor only in argument order. Both store the same three values,
     * so either one builds an identical runnable.
     */
    public IntensiveWritingStepRunnable(boolean z, IntensiveWritingActivity intensiveWritingActivity, int actionId) {
        this.actionId = actionId;
        this.flag = z;
        this.activity = intensiveWritingActivity;
    }
}
