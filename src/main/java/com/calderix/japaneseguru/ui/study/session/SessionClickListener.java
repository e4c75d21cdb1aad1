/*
 * Sends a click to one SessionActivity handler picked by the kind index fixed at construction,
 * covering settings reset, session cancel and close, listen and speak toggles, easy and hard
 * answers, the results buttons, start, custom sessions, option groups and sections. The clicked
 * view is passed through unchanged.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.view.View;

public final class SessionClickListener implements View.OnClickListener {
    // Selects which of the activity's click handlers runs.
    public final int kind;
    public final SessionActivity activity;

    public SessionClickListener(SessionActivity sessionActivity, int kind) {
        this.kind = kind;
        this.activity = sessionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.onResetSettingsClicked(view);
                return;
            case 1:
                this.activity.onCancelSessionClicked(view);
                return;
            case 2:
                this.activity.onCloseClicked(view);
                return;
            case 3:
                this.activity.onListenToggleClicked(view);
                return;
            case 4:
                this.activity.onSpeakToggleClicked(view);
                return;
            // Kinds 5 and 6 are the easy and hard answers, and kind 7 is next.
            case 5:
                this.activity.onEasyClicked(view);
                return;
            case 6:
                this.activity.onHardClicked(view);
                return;
            case 7:
                this.activity.onNextClicked(view);
                return;
            // Kinds 8 to 10 belong to the results view: continue, start and close.
            case 8:
                this.activity.onResultsContinueClicked(view);
                return;
            case 9:
                this.activity.onResultsStartClicked(view);
                return;
            case 10:
                this.activity.onResultsCloseClicked(view);
                return;
            case 11:
                this.activity.onStartClicked(view);
                return;
            case 12:
                this.activity.onCustomSessionClicked(view);
                return;
            case 13:
                this.activity.onOptionGroupClicked(view);
                return;
            case 14:
                this.activity.onNextSectionClicked(view);
                return;
            case 15:
                this.activity.onSectionsInfoClicked(view);
                return;
            case 16:
                this.activity.onCancelSessionPendingClicked(view);
                return;
            // Any index outside 0 to 16, for example 17, runs the flashcard spinner handler.
            default:
                this.activity.onSpinnerFlashcardsClicked(view);
                return;
        }
    }
}
