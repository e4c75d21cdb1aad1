/*
 * Suspended frame for the static D_2.c: on resume it saves the value, sets label's sign bit and
 * calls c with the owning store as first argument, null as second and this object, with slots for
 * an object, a store and an h8.q_2.
 */
package datastore;

public final class ReadDataContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public datastore.D_2 L$1;
    public h8.q_2 L$2;
    public Object result;
    public int label;
    public final datastore.D_2 this$0;

    public ReadDataContinuation(datastore.D_2 dataStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return datastore.D_2.c(this.this$0, null, this);
    }
}
