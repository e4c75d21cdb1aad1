/*
 * Holds the views of a progress dialog: a message text, determinate and indeterminate bars, a
 * button, and the dialog itself. The settings click listener and StatusLambda read and write these
 * fields. The accessors read and write the same fields under different names.
 */
package app.dialog;

import android.app.Dialog;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.indeterminate.IndeterminateRoundCornerProgressBar;
import com.google.android.material.button.MaterialButton;

public final class DialogViews {

    public TextView messageView;
    public RoundCornerProgressBar progressBar;
    public IndeterminateRoundCornerProgressBar indeterminateBar;
    public MaterialButton button;
    /**
     * StatusLambda takes its Context for localized strings from this dialog and passes null when
     * the dialog is null.
     */
    public Dialog dialog;

    // The settings screen names these views after the dialog's layout.
    public IndeterminateRoundCornerProgressBar getProgressBarIndeterminate() {
        return indeterminateBar;
    }

    public void setProgressBarIndeterminate(IndeterminateRoundCornerProgressBar bar) {
        indeterminateBar = bar;
    }

    public TextView getTextViewProgress() {
        return messageView;
    }

    public void setTextViewProgress(TextView view) {
        messageView = view;
    }

    public MaterialButton getButtonClose() {
        return button;
    }

    public void setButtonClose(MaterialButton closeButton) {
        button = closeButton;
    }
}
