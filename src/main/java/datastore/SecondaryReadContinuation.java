/*
 * Suspended frame for D_2.i with two plain object slots: on resume invokeSuspend records the
 * value, flags label's sign bit and re-enters i with this object, and the parent continuation
 * receives i's result.
 */
package datastore;

public final class SecondaryReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final datastore.D_2 this$0;

    public SecondaryReadContinuation(datastore.D_2 dataStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.i(this);
    }
}
