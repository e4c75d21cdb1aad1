package listeners;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Hands a successful task's result to a Kotlin function. The kind records which step of the
 * cloud restore the function belongs to (5: reading the downloaded backup file).
 */
public final class TaskListenerAdapter implements OnSuccessListener<Object> {
    public final Function1 action;
    public final int kind;

    public TaskListenerAdapter(Function1 action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        action.invoke(result);
    }
}
