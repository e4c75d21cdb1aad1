/*
 * Maps each IntensiveWritingActivity button to its static click handler by an id given at
 * construction, passing the view through. Ids 0 to 7 select a specific action, and any other id,
 * including a negative one, goes to onStartClick.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

public final class IntensiveWritingClickListener implements View.OnClickListener {

    public final int actionId;
    public final IntensiveWritingActivity activity;

    public IntensiveWritingClickListener(IntensiveWritingActivity intensiveWritingActivity, int actionId) {
        this.actionId = actionId;
        this.activity = intensiveWritingActivity;
    }

    /**
     * Each branch returns right after its call, so exactly one handler runs per click.
     */
    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                IntensiveWritingActivity.onHelpClick(this.activity, view);
                return;
            case 1:
                IntensiveWritingActivity.onAudioClick(this.activity, view);
                return;
            case 2:
                IntensiveWritingActivity.onContinueClick(this.activity, view);
                return;
            case 3:
                IntensiveWritingActivity.onResultsStartClick(this.activity, view);
                return;
            case 4:
                IntensiveWritingActivity.onCloseResultsClick(this.activity, view);
                return;
            case 5:
                IntensiveWritingActivity.onSectionsInfoClick(this.activity, view);
                return;
            case 6:
                IntensiveWritingActivity.onCancelPendingClick(this.activity, view);
                return;
            case 7:
                IntensiveWritingActivity.onBackButtonClick(this.activity, view);
                return;
            // The start handler is the fallback, so attaching this listener with a mistyped id
            // gives a start button rather than a button that does nothing.
            default:
                IntensiveWritingActivity.onStartClick(this.activity, view);
                return;
        }
    }
}
