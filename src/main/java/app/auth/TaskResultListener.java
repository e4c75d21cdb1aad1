package app.auth;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.review.ReviewFlowCompleteListener;

import c1.s_2;

import com.firebase.ui.auth.FirebaseUiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.calderix.japaneseguru.MainActivity;

import j4.J_2;

/**
 * Completion listener with six handlers chosen by kind; the default branch serves kind 5 and any
 * higher value. owner and data must match the casts of the chosen kind.
 */
public final class TaskResultListener implements OnCompleteListener {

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
            case 0: {
                U1.b_2 viewModel = (AuthViewModel) owner;
                String accountType = (String) data;

                viewModel.getClass();
                if (task.isSuccessful()) {
                    String providerId = (String) task.getResult();
                    // Same as the credential-based path, but only the provider id and account type
                    // are set.
                    J1.f_2 user = new J1.f_2(providerId, accountType, null, null, null);

                    viewModel.e(J1.e_2.c(user));
                } else {
                    viewModel.e(J1.e_2.a(task.getException()));
                }

                break;
            }
            case 1: {
                MainActivity mainActivity = MainActivity.instance;
                s_2 reviewManager = (s_2) owner;
                MainActivity activity2 = (MainActivity) data;

                k7.i.g(task, "request");
                // A failed review request is dropped: no flow starts and nothing is reported.
                if (task.isSuccessful()) {
                    Object result = task.getResult();
                    k7.i.f(result, "request.result");
                    O3.b_2 reviewInfo = (O3.b_2) (O3.a) result;
                    Task<Void> flow = null;
                    // When reviewInfo.b is set, the flow completes at once without showing
                    // anything.
                    if (reviewInfo.b) {
                        flow = Tasks.forResult(null);
                    } else {
                        // Show the review dialog through the Play Core wrapper activity
                        Intent intent = new Intent(activity2, PlayCoreDialogWrapperActivity.class);
                        // The flow task stays pending until taskCompletionSource is completed
                        // through the result receiver.
                        intent.putExtra("confirmation_intent", reviewInfo.a);

                        // The caller's current system UI visibility flags travel to the wrapper
                        // activity as "window_flags".
                        int systemUiVisibility = activity2.getWindow().getDecorView().getWindowSystemUiVisibility();
                        intent.putExtra("window_flags", systemUiVisibility);
                        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                        intent.putExtra("result_receiver", new O3.c_2((Handler) reviewManager.c, taskCompletionSource));
                        activity2.startActivity(intent);
                        flow = taskCompletionSource.getTask();
                    }

                    k7.i.f(flow, "reviewManager.launchReviewFlow(this, reviewInfo)");
                    flow.addOnCompleteListener(new ReviewFlowCompleteListener());
                }

                break;
            }
            case 2: {
                U1.b_2 activity = (V1.e_2) owner;
                String email = (String) data;

                activity.getClass();
                if (task.isSuccessful()) {
                    // Even a successful task reports an error: code 10 when an email is present, 9
                    // when it is null or empty. Failure always reports code 7, discarding the
                    // task's exception.
                    if (!TextUtils.isEmpty(email)) {
                        activity.e(J1.e_2.a(new FirebaseUiException(10)));
                    } else {
                        activity.e(J1.e_2.a(new FirebaseUiException(9)));
                    }
                } else {
                    activity.e(J1.e_2.a(new FirebaseUiException(7)));
                }

                break;
            }
            case 3: {
                U1.b_2 activity = (V1.g_2) owner;
                String email = (String) data;

                activity.getClass();
                // On success the result carries the email itself, not the task result.
                activity.e(task.isSuccessful() ? J1.e_2.c(email) : J1.e_2.a(task.getException()));
                break;
            }
            case 4: {
                V1.i activity = (V1.i) owner;
                i4.e_2 credential = (i4.e_2) data;

                activity.getClass();
                if (task.isSuccessful()) {
                    activity.f(credential);
                } else {
                    activity.e(J1.e_2.a(task.getException()));
                }
                break;
            }
            default: {
                W1.b_2 activity = (W1.b_2) owner;
                I1.h_2 response = (I1.h_2) data;

                activity.getClass();
                if (task.isSuccessful()) {
                    J_2 factoryIdToken = (J_2) task.getResult();
                    // The token from the task result is handed on together with the stored
                    // response.
                    activity.g(response, factoryIdToken);
                } else {
                    activity.e(J1.e_2.a(task.getException()));
                }

            }
        }

    }
}
