/*
 * Handles the result of a Play review-info request. On success, it launches the in-app review flow
 * on the stored MainActivity with the stored ReviewManager and attaches a
 * ReviewFlowCompleteListener to that flow. A failed request is dropped without any action. Only
 * kind 1 has a case, so any other kind makes onComplete do nothing.
 */
package app.auth;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.review.ReviewFlowCompleteListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.calderix.japaneseguru.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Completion listener for the review request (kind 1). owner and data must match its casts.
 */
public final class TaskResultListener implements OnCompleteListener {

    /**
     * Only the value 1 triggers any work in onComplete.
     */
    public final int kind;
    public final Object owner;
    public final Object data;

    public TaskResultListener(
            int kind,
            Object owner,
            Object data
    ) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onComplete(Task task) {

        switch (kind) {
            case 1: {
                MainActivity mainActivity = MainActivity.instance;
                // owner must be the ReviewManager that issued the request, and data the activity
                // that hosts the review flow.
                ReviewManager reviewManager = (ReviewManager) owner;
                MainActivity activity2 = (MainActivity) data;

                Intrinsics.checkNotNullParameter(task, "request");
                // Task.getResult throws on a failed task, so the result is read only after this
                // check passes.
                if (task.isSuccessful()) {
                    Object result = task.getResult();
                    Intrinsics.checkNotNullExpressionValue(result, "request.result");
                    ReviewInfo reviewInfo = (ReviewInfo) result;
                    // launchReviewFlow needs the ReviewInfo taken from this request's result.
                    Task<Void> flow = reviewManager.launchReviewFlow(activity2, reviewInfo);

                    Intrinsics.checkNotNullExpressionValue(flow, "reviewManager.launchReviewFlow(this, reviewInfo)");
                    flow.addOnCompleteListener(new ReviewFlowCompleteListener());
                }

                break;
            }
        }

    }
}
