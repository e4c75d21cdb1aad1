/*
 * Holds the suspended state of I0.a's method a: on resume, invokeSuspend saves the result, sets
 * label's sign bit and calls a again with a null first argument and this object as its
 * continuation.
 */
package datastore;

public final class ActionDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final I0.a this$0;

    public ActionDataContinuation(I0.a action, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = action;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.a(null, this);
    }
}
