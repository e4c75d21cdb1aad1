package app.database;

import android.app.Dialog;

import com.google.firebase.storage.p_2;

import app.dialog.DialogViews;

// Progress and completion listeners for the download dialog.
public final class DownloadProgressHandler extends k7.k_2 implements j7.b_2 {
        public final DialogViews holder;
        public final int kind;

        public DownloadProgressHandler(DialogViews dialogViews, int i) {
            super(1);
            this.kind = i;
            this.holder = dialogViews;
        }

        @Override
        public final Object invoke(Object obj) {
            switch (this.kind) {
                case 0:
                    com.google.firebase.storage.b_2 snapshot = (com.google.firebase.storage.b_2) obj;
                    k7.i.g(snapshot, "it");
                    // Percentage done, for example 512 of 2048 gives 25.0. This is double
                    // arithmetic, so a total of 0 yields infinity or NaN rather than an exception.
                    double d = snapshot.b * 100.0 / snapshot.c.p;
                    DialogViews dialogViews = this.holder;
                    com.akexorcist.roundcornerprogressbar.common.d_2 progressBar = dialogViews != null ? dialogViews.progressBar : null;
                    if (progressBar != null) {
                        progressBar.setProgress((float) d);
                    }
                    return W6.n_2.a;
                // Completion: dismisses the dialog when both holder and dialog exist.
                case 1:
                    DialogViews dialogViews1 = this.holder;
                    if (dialogViews1 != null) {
                        Dialog dialog = dialogViews1.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    return W6.n_2.a;
                default:
                    p_2 snapshot2 = (p_2) obj;
                    k7.i.g(snapshot2, "it");
                    // Same percentage for the other snapshot type, with the total taken from m.
                    double d2 = snapshot2.b * 100.0 / snapshot2.c.m;
                    DialogViews dialogViews2 = this.holder;
                    com.akexorcist.roundcornerprogressbar.common.d_2 progressBar2 = dialogViews2 != null ? dialogViews2.progressBar : null;
                    if (progressBar2 != null) {
                        progressBar2.setProgress((float) d2);
                    }
                    return W6.n_2.a;
            }
        }
    }
