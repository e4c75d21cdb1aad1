package datastore;

/**
 * Bound to a d0.v_2 instance rather than the store. Five locals survive a suspension in the L$
 * fields.
 */
public final class TransformDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public k7.s_2 L$3;
    public datastore.D_2 L$4;
    public Object result;
    public int label;
    public final d0.v_2 this$0;

    public TransformDataContinuation(d0.v_2 historyData, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = historyData;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.a(null, this);
    }
}
