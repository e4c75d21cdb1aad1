/*
 * Turns storage transfer callbacks into dialog updates, with kind choosing what invoke does with
 * its argument. Kind 0 reads a download snapshot and any kind other than 0 or 1 reads an upload
 * snapshot. Each is converted to a percentage and shown on the dialog's progress bar. Kind 1
 * ignores its argument and dismisses the dialog. A missing holder or view makes a branch do
 * nothing except return Unit.
 */
package app.database;

import android.app.Dialog;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.UploadTask;

import app.dialog.DialogViews;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.akexorcist.roundcornerprogressbar.common.BaseRoundCornerProgressBar;

// Progress and completion listeners for the download dialog.
public final class DownloadProgressHandler extends Lambda implements Function1 {
        /**
         * May be null; every branch checks it before touching a view.
         */
        public final DialogViews holder;
        public final int kind;

        public DownloadProgressHandler(DialogViews dialogViews, int kind) {
            super(1);
            this.kind = kind;
            this.holder = dialogViews;
        }

        @Override
        public final Object invoke(Object obj) {
            switch (this.kind) {
                case 0:
                    FileDownloadTask.TaskSnapshot snapshot = (FileDownloadTask.TaskSnapshot) obj;
                    Intrinsics.checkNotNullParameter(snapshot, "it");
                    // Example: 512 of 2048 bytes gives 512 * 100.0 / 2048 = 25.0. The division is
                    // in double, so a total of zero yields NaN or infinity rather than an
                    // exception.
                    double d = snapshot.getBytesTransferred() * 100.0 / snapshot.getTotalByteCount();
                    DialogViews dialogViews = this.holder;
                    BaseRoundCornerProgressBar progressBar = dialogViews != null ? dialogViews.progressBar : null;
                    if (progressBar != null) {
                        progressBar.setProgress((float) d);
                    }
                    return Unit.INSTANCE;
                // Completion case: the argument is never read, so any result object may be passed.
                case 1:
                    DialogViews dialogViews1 = this.holder;
                    if (dialogViews1 != null) {
                        Dialog dialog = dialogViews1.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    return Unit.INSTANCE;
                default:
                    UploadTask.TaskSnapshot snapshot2 = (UploadTask.TaskSnapshot) obj;
                    Intrinsics.checkNotNullParameter(snapshot2, "it");
                    // Same percentage for an upload snapshot.
                    double d2 = snapshot2.getBytesTransferred() * 100.0 / snapshot2.getTotalByteCount();
                    DialogViews dialogViews2 = this.holder;
                    BaseRoundCornerProgressBar progressBar2 = dialogViews2 != null ? dialogViews2.progressBar : null;
                    if (progressBar2 != null) {
                        progressBar2.setProgress((float) d2);
                    }
                    return Unit.INSTANCE;
            }
        }
    }
