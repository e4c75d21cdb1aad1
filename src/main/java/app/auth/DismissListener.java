/*
 * Runs an action chosen by kind when a dialog is dismissed. Kind 0 finishes the password-recovery
 * activity with code -1 (Activity.RESULT_OK) and an empty Intent. Kind 1 runs the option dialog's
 * callback, and any other kind runs the action dialog's action. owner must have the type that its
 * kind casts to, or onDismiss throws ClassCastException.
 */
package app.auth;

import android.content.DialogInterface;
import android.content.Intent;

import com.firebase.ui.auth.ui.email.RecoverPasswordActivity;

import app.dialog.ActionDialog;
import app.dialog.OptionDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object owner;

    public DismissListener(
            Object owner,
            int kind
    ) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        switch (kind) {
            case 0: {
                RecoverPasswordActivity activity = (RecoverPasswordActivity) owner;

                activity.getClass();
                activity.finish(-1, new Intent());
                break;
            }
            case 1: {
                OptionDialog dialog = (OptionDialog) owner;
                // Throws if owner is null, before the callback is cast and invoked.
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                ((Function0) dialog.callback).invoke();
                break;
            }
            default: {
                ActionDialog dialog = (ActionDialog) owner;
                ((Function0) dialog.action).invoke();
            }
        }

    }
}
