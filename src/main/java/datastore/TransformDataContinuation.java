package datastore;

/**
 * Bound to the initializer API rather than the store. Five locals survive a suspension in the L$
 * fields.
 */
public final class TransformDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public kotlin.jvm.internal.Ref.ObjectRef L$3;
    public androidx.datastore.core.SingleProcessDataStore L$4;
    public Object result;
    public int label;
    public final androidx.datastore.core.InitializerApi this$0;

    public TransformDataContinuation(androidx.datastore.core.InitializerApi historyData, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = historyData;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateData(null, this);
    }
}
