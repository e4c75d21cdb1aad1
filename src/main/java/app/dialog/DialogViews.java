package app.dialog;

import android.app.Dialog;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.indeterminate.IndeterminateRoundCornerProgressBar;
import com.google.android.material.button.MaterialButton;

/**
 * Views the backup dialog updates. Any field may be null, and callers check before use.
 */
public final class DialogViews {

    public TextView messageView;
    public RoundCornerProgressBar progressBar;
    public IndeterminateRoundCornerProgressBar indeterminateBar;
    public MaterialButton button;
    public Dialog dialog;
}
