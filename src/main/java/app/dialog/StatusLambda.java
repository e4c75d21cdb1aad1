/*
 * Updates a progress dialog from a single status value. For kind 0 it shows the container and
 * label and hides the spinner. A non-empty status is appended below a localized heading; an empty
 * one shows a different localized message and disables and dims the button. Fields are untyped and
 * cast when used, so the caller must pass views of the matching types. Other kinds change nothing
 * and return Unit.
 */
package app.dialog;

import app.database.UtilsHolder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument callback whose fields mean different things per kind. Kind 0 takes a status string
 * and shows it in the dialog.
 */
public final class StatusLambda extends Lambda implements Function1 {

    public final Object label;
    public final Object spinner;
    public final Object container;
    public final Object button;
    public final Object holder;

    public final int kind;

    public StatusLambda(Object container, Object label, Object spinner, Object holder, Object button, int kind) {
        super(1);
        this.kind = kind;
        this.container = container;
        this.label = label;
        this.spinner = spinner;
        this.holder = holder;
        this.button = button;
    }

    @Override
    public final Object invoke(Object object) {

        Unit unit = Unit.INSTANCE;
        String status;

        switch (kind) {
            case 0 -> {
                // A non-String argument fails this cast with ClassCastException. A null passes the
                // cast and is then rejected by checkNotNullParameter.
                status = (String) object;
                Intrinsics.checkNotNullParameter(status, "it");
                LinearLayout statusContainer = (LinearLayout) container;
                if (statusContainer != null) statusContainer.setVisibility(View.VISIBLE);
                TextView statusLabel = (TextView) label;
                // label is the only view used without a null check, so it must be non-null for
                // kind 0.
                statusLabel.setVisibility(View.VISIBLE);
                ProgressBar statusSpinner = (ProgressBar) spinner;
                if (statusSpinner != null) statusSpinner.setVisibility(View.GONE);
                if (status.length() > 0) {
                    // holder must be a DialogViews, whose dialog supplies the Context. For
                    // example, a status of "x" gives the heading, a blank line, and then x.
                    statusLabel.setText(UtilsHolder.utils.getLocalizedString(((DialogViews) holder).dialog != null ? ((DialogViews) holder).dialog.getContext() : null, 2132018931) + "\n\n" + status);
                } else {
                    statusLabel.setText(UtilsHolder.utils.getLocalizedString(((DialogViews) holder).dialog != null ? ((DialogViews) holder).dialog.getContext() : null, 2132018937));
                    // Only the empty case disables the button and sets its alpha to 0.8. A later
                    // non-empty status does not re-enable it in this method.
                    MaterialButton okButton = (MaterialButton) button;
                    if (okButton != null) okButton.setEnabled(false);
                    if (okButton != null) okButton.setAlpha(0.8f);
                }
            }
        }

        return unit;
    }
}
