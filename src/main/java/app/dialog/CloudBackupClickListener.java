/*
 * Handles a click in a settings dialog that either saves data or downloads the user's stored file.
 * Both modes hide the tabs and the first two panels, show the third panel with a localized status
 * message, and show exactly one of the two progress bars. Mode 0 shows the indeterminate bar and
 * hands the work to the settings fragment. Any other mode shows the determinate bar, calls
 * prepareRestore, and, for a signed-in user, downloads that user's Firebase Storage object into a
 * temp file with success, failure and progress listeners attached.
 */
package app.dialog;

import app.database.AuthHelper;
import app.database.DownloadProgressHandler;
import app.database.FailureHandler;
import app.database.FunctionHolder;
import app.database.LocalFileLoader;
import app.database.UtilsHolder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.calderix.japaneseguru.ui.settings.SettingsFragment;

import java.io.File;
import java.io.IOException;

import listeners.TaskListenerAdapter;
import com.calderix.japaneseguru.classes.ApplicationController;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public final class CloudBackupClickListener implements View.OnClickListener {

    public final TabLayout tabs;
    public final LinearLayout firstPanel;
    public final LinearLayout secondPanel;
    public final LinearLayout thirdPanel;

    public final DialogViews views;

    public final Context context;

    public final SettingsFragment fragment;

    /**
     * Set once at construction and selects the branch in onClick: 0 saves, and any other value,
     * including negatives, downloads.
     */
    public final int mode;

    public CloudBackupClickListener(TabLayout tabs, LinearLayout firstPanel, LinearLayout secondPanel, LinearLayout thirdPanel, DialogViews views, Context context, SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.tabs = tabs;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.views = views;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        switch (mode) {
            case 0 -> {
                if (tabs != null) tabs.setVisibility(View.GONE);
                if (firstPanel != null) firstPanel.setVisibility(View.GONE);
                if (secondPanel != null) secondPanel.setVisibility(View.GONE);
                if (thirdPanel != null) thirdPanel.setVisibility(View.VISIBLE);

                // views itself is dereferenced without a check in both branches, so it must be
                // non-null; only its individual fields are null-checked.
                if (views.messageView != null) {
                    views.messageView.setText(UtilsHolder.utils.getLocalizedString(context, 2132018939));
                }

                if (views.progressBar != null) {
                    views.progressBar.setVisibility(View.GONE);
                }
                if (views.indeterminateBar != null) {
                    views.indeterminateBar.setVisibility(View.VISIBLE);
                }

                // The true flag and the same DialogViews holder go to the fragment, whose views
                // have just been set up for this step.
                fragment.saveData(true, views);
            }

            // Reached for every mode except 0.
            default -> {
                if (tabs != null) tabs.setVisibility(View.GONE);
                if (firstPanel != null) firstPanel.setVisibility(View.GONE);
                if (secondPanel != null) secondPanel.setVisibility(View.GONE);
                if (thirdPanel != null) thirdPanel.setVisibility(View.VISIBLE);

                if (views.messageView != null) {
                    views.messageView.setText(UtilsHolder.utils.getLocalizedString(context, 2132018935));
                }

                if (views.progressBar != null) {
                    views.progressBar.setVisibility(View.VISIBLE);
                }
                if (views.indeterminateBar != null) {
                    views.indeterminateBar.setVisibility(View.GONE);
                }

                FirebaseUser user = null;
                StorageReference storage;

                // This runs before the sign-in check, so it happens even when no user is signed in
                // and nothing is downloaded.
                ApplicationController.getApplication().prepareRestore();
                if (AuthHelper.isSignedIn()) {
                    // User is signed in
                    user = FirebaseAuth.getInstance().getCurrentUser();
                }
                // With no signed-in user, the method ends after updating the panels and message.
                // No task or listener is created, and the determinate bar stays visible.
                if (user != null) {
                    // The object path is user_data/ followed by the user's UID, so the download
                    // reads only the current user's object.
                    storage = FirebaseStorage.getInstance().getReference().child("user_data/" + user.getUid());

                    File localFile = null;
                    try {
                        // The suffix "tmp" has no dot and is used as given. The file is created in
                        // the default temp directory.
                        localFile = File.createTempFile("data", "tmp");

                        Uri path = Uri.fromFile(localFile);
                        // getFile starts an asynchronous download into the temp file's Uri; the
                        // listeners below are attached to the task it returns.
                        final FileDownloadTask task = storage.getFile(path);

                        // The loader receives the same temp file that the download writes to,
                        // along with the fragment and views.
                        final LocalFileLoader localFileLoader = new LocalFileLoader(localFile, fragment, views);
                        TaskListenerAdapter onSuccessListener = new TaskListenerAdapter(localFileLoader, 5);
                        task.addOnSuccessListener(onSuccessListener);

                        final FailureHandler failureHandler = new FailureHandler(views, 1);
                        task.addOnFailureListener(failureHandler);

                        final DownloadProgressHandler progressHandler = new DownloadProgressHandler(views, 0);

                        FunctionHolder functionHolder = new FunctionHolder(progressHandler, 1);
                        task.addOnProgressListener(functionHolder);

                    } catch (IOException e) {
                        // An IOException from creating the temp file leaves onClick unchanged and
                        // unwrapped, before any task is started.
                        throw rethrow(e);
                    }
                }
            }
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
