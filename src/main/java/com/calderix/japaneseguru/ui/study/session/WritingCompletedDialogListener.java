/*
 * Handles the buttons of the writing completion dialog, passing the dialog and the pressed
 * button's value to the reset or finish handler chosen by id.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.content.DialogInterface;

public final class WritingCompletedDialogListener implements DialogInterface.OnClickListener {

    public final int actionId;
    public final WritingFragment fragment;

    public WritingCompletedDialogListener(WritingFragment writingFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = writingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (actionId) {
            case 0:
                WritingFragmentCompleted3.Companion.resetOnClick(this.fragment, dialogInterface, i);
                return;
            // Every id except 0 takes the finish path.
            default:
                WritingFragmentCompleted3.Companion.finishActivityOnClick(this.fragment, dialogInterface, i);
                return;
        }
    }
}
