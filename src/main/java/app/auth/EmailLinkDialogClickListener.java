package app.auth;

import android.content.DialogInterface;

import com.firebase.ui.auth.ui.email.EmailLinkCatcherActivity;

/**
 * Every click, whichever button and dialog, calls finish on the activity with the stored result code
 * and null data.
 */
public final class EmailLinkDialogClickListener implements DialogInterface.OnClickListener {

    public final int resultCode;
    public final EmailLinkCatcherActivity activity;

    public EmailLinkDialogClickListener(
            EmailLinkCatcherActivity activity,
            int resultCode
    ) {

        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        EmailLinkCatcherActivity catcherActivity = activity;
        int code = resultCode;

        catcherActivity.finish(code, null);
    }
}
