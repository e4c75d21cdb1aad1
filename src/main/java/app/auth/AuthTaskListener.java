package app.auth;

import android.app.Application;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completion listener with three handlers chosen by kind; owner, data and callback are cast to
 * different types per kind, so callers must pass objects matching that kind's casts.
 */
public final class AuthTaskListener implements OnCompleteListener {

    public final int kind;
    public final Object data;
    public final Object callback;
    public final Object owner;

    public AuthTaskListener(
            Object owner,
            Object data,
            Object callback,
            int kind
    ) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {

        switch (kind) {
            case 0: {
                U1.b_2 viewModel = (AuthViewModel) owner;
                String accountType = (String) data;
                Credential credential = (com.google.android.gms.auth.api.credentials.Credential) callback;

                // getClass() on a null owner throws NullPointerException before the task is
                // inspected.
                viewModel.getClass();
                if (task.isSuccessful()) {
                    String providerId = (String) task.getResult();
                    // The user is built from the task result, the account type and two credential
                    // fields; the third argument is always null here.
                    J1.f_2 user = new J1.f_2(providerId, accountType, null, credential.b, credential.c);

                    viewModel.e(J1.e_2.c(user));
                } else {
                    viewModel.e(J1.e_2.a(task.getException()));
                }

                break;
            }
            case 1: {
                V1.e_2 activity = (V1.e_2) owner;
                i4.d_2 credentialsClient = (i4.d_2) callback;
                R1.b_2 provider = (R1.b_2) data;
                Application application = activity.b();

                provider.getClass();
                // Runs before the outcome check, so it happens whether the task succeeded or
                // failed.
                R1.b_2.a(application);
                if (task.isSuccessful()) {
                    activity.f(credentialsClient);
                } else {
                    activity.e(J1.e_2.a(task.getException()));
                }

                break;
            }
            default: {
                com.google.firebase.storage.k_2 task1 = (com.google.firebase.storage.k_2) owner;
                Continuation continuation = (Continuation) data;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) callback;

                task1.getClass();
                Object result;
                try {
                    // The continuation receives task1, not the task passed to onComplete. A
                    // RuntimeExecutionException is unwrapped so the source fails with its cause
                    // when that cause is an Exception.
                    result = continuation.then(task1);
                } catch (RuntimeExecutionException e2) {
                    if (e2.getCause() instanceof Exception) {
                        taskCompletionSource.setException((Exception) e2.getCause());
                    } else {
                        taskCompletionSource.setException(e2);
                    }
                    // Returning here keeps setResult from running after the source has already
                    // failed.
                    return;
                } catch (Exception e3) {
                    taskCompletionSource.setException(e3);
                    return;
                }
                // setResult throws on an already completed source, so the result is set only while
                // it is still pending.
                if (!taskCompletionSource.getTask().isComplete()) {
                    taskCompletionSource.setResult(result);
                }
            }
        }
    }
}
