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

import W6.Unit;
import j7.Function1;
import k7.Intrinsics;
import k7.Lambda;

/**
 * One-argument callback whose fields mean different things per kind. Kind 0 takes a status string
 * and shows it in the dialog. Any other kind takes an entry and passes it on together with the
 * list elements up to it.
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
                status = (String) object;
                Intrinsics.g(status, "it");
                LinearLayout statusContainer = (LinearLayout) container;
                if (statusContainer != null) statusContainer.setVisibility(View.VISIBLE);
                TextView statusLabel = (TextView) label;
                statusLabel.setVisibility(View.VISIBLE);
                ProgressBar statusSpinner = (ProgressBar) spinner;
                if (statusSpinner != null) statusSpinner.setVisibility(View.GONE);
                // A non-empty status is shown as a localized prefix, a blank line, then the status
                // text. An empty status shows another message and disables the button, dimming it
                // to 0.8 alpha.
                if (status.length() > 0) {
                    // When the dialog is null, a null context is passed to the string lookup.
                    statusLabel.setText(UtilsHolder.utils.getLocalizedString(((DialogViews) holder).dialog != null ? ((DialogViews) holder).dialog.getContext() : null, 2132018931) + "\n\n" + status);
                } else {
                    statusLabel.setText(UtilsHolder.utils.getLocalizedString(((DialogViews) holder).dialog != null ? ((DialogViews) holder).dialog.getContext() : null, 2132018937));
                    MaterialButton okButton = (MaterialButton) button;
                    if (okButton != null) okButton.setEnabled(false);
                    if (okButton != null) okButton.setAlpha(0.8f);
                }
            }

            default -> {
                u0.g_2 entry = (u0.g_2) object;
                Intrinsics.g(entry, "entry");
                ((k7.q_2) container).a = true;
                List subsequentElems;
                // Example: the counter is 2 and the entry is at index 4. The slice holds indices 2
                // to 4, and the counter becomes 5. If the entry sits before the counter, subList
                // throws because start is greater than end.
                int index = ((ArrayList) label).indexOf(entry);
                if (index != -1) {
                    int start = ((k7.r) spinner).a;
                    int end = index + 1;
                    subsequentElems = ((ArrayList) label).subList(start, end);
                    ((k7.r) spinner).a = end;
                } else {
                    // An entry that is not in the list leaves the counter unchanged.
                    subsequentElems = X6.t_2.a;
                }
                u0.r destination = entry.b;
                ((u0.v_2) holder).a(destination, ((Bundle) button), entry, subsequentElems);
            }
        }

        // Every kind returns Unit.
        return unit;
    }
}
