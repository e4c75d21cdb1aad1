/*
 * Suspended frame for D_2.f: on resume it keeps the value in result, flags label's sign bit and
 * calls f with this object as its only argument, while the parent continuation waits for f to
 * return.
 */
package datastore;

public final class DataStoreReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public datastore.D_2 L$0;
    public Object result;
    public int label;
    public final datastore.D_2 this$0;

    public DataStoreReadContinuation(datastore.D_2 dataStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.f(this);
    }
}
