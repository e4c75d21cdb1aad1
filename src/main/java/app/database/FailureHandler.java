/*
 * Reacts to a failed storage task by putting an error text from the string resources into the
 * dialog's message view and hiding the progress bar. Both kinds do the same work and differ only
 * in how many null checks they make before reaching the holder's views. The context for the text
 * comes from the dialog when one exists, otherwise from MainActivity.instance.
 */
package app.database;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.calderix.japaneseguru.MainActivity;
import com.calderix.japaneseguru.classes.Utils;

import app.dialog.DialogViews;
import kotlin.jvm.internal.Intrinsics;

public final class FailureHandler implements OnFailureListener {
    public final int type;
    public final DialogViews dialogHolder;

    public FailureHandler(DialogViews dialogViews, int type) {
        this.type = type;
        this.dialogHolder = dialogViews;
    }

    @Override
    public void onFailure(Exception exc) {
        Context context;
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(exc, "it");
                TextView textView = this.dialogHolder != null ? this.dialogHolder.messageView : null;
                if (textView != null) {
                    DialogViews dialogViews = this.dialogHolder;
                    Dialog dialog;
                    // Falls back to MainActivity.instance when there is no holder, no dialog, or
                    // the dialog's getContext() returns null; checkNotNull then requires that
                    // fallback to be non-null.
                    if (dialogViews == null || (dialog = dialogViews.dialog) == null) {
                        context = MainActivity.instance;
                        Intrinsics.checkNotNull(context);
                    } else {
                        context = dialog.getContext();
                        if (context == null) {
                            context = MainActivity.instance;
                            Intrinsics.checkNotNull(context);
                        }
                    }
                    textView.setText(Utils.Companion.getString(context, 2132017329));
                }
                View progressView = this.dialogHolder != null ? this.dialogHolder.progressBar : null;
                if (progressView != null) {
                    // 8 is View.GONE, so the bar is hidden and takes no layout space; both paths
                    // return the same way.
                    progressView.setVisibility(8);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(exc, "it");
                TextView textView2 = this.dialogHolder.messageView;
                if (textView2 != null) {
                    Dialog dialog2 = this.dialogHolder.dialog;
                    Context context2;
                    // This is the same fallback as kind 0 written as one condition; getContext()
                    // is only called when the dialog exists.
                    if (dialog2 == null || (context2 = dialog2.getContext()) == null) {
                        context2 = MainActivity.instance;
                        Intrinsics.checkNotNull(context2);
                    }
                    textView2.setText(Utils.Companion.getString(context2, 2132017329));
                }
                View progressView2 = this.dialogHolder.progressBar;
                if (progressView2 != null) {
                    progressView2.setVisibility(8);
                    return;
                }
                return;
        }
    }
}
