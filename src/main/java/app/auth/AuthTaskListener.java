/*
 * Runs a continuation on a stored storage task when a task completes, and forwards the outcome to
 * a TaskCompletionSource. The continuation's return value becomes the source's result, while any
 * exception it throws fails the source instead. The switch has only a default branch, so every
 * kind value behaves the same.
 */
package app.auth;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.StorageTask;

/**
 * Completion listener that runs a continuation on a storage task; owner, data and callback must be
 * the task, the continuation and the completion source.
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
            default: {
                StorageTask task1 = (StorageTask) owner;
                Continuation continuation = (Continuation) data;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) callback;

                // Forces a NullPointerException here if owner is null, before the continuation
                // runs.
                task1.getClass();
                Object result;
                try {
                    // The continuation receives the stored storage task, not the task passed to
                    // onComplete.
                    result = continuation.then(task1);
                } catch (RuntimeExecutionException e2) {
                    // A RuntimeExecutionException that wraps an Exception is unwrapped, so the
                    // source fails with the underlying cause; any other wrapper is set as it is.
                    if (e2.getCause() instanceof Exception) {
                        taskCompletionSource.setException((Exception) e2.getCause());
                    } else {
                        taskCompletionSource.setException(e2);
                    }
                    return;
                } catch (Exception e3) {
                    taskCompletionSource.setException(e3);
                    return;
                }
                // Skips setResult if the continuation already completed the source, because
                // setting a result on a completed source throws.
                if (!taskCompletionSource.getTask().isComplete()) {
                    taskCompletionSource.setResult(result);
                }
            }
        }
    }
}
