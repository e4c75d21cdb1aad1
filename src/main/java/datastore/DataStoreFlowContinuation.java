/*
 * Suspended frame for D_2.j: invokeSuspend records the resumed value, sets label's sign bit and
 * re-enters j with two null arguments and this object. ContinuationImpl calls invokeSuspend on
 * resume and, unless j returns the suspended marker, resumes the parent continuation with j's
 * result.
 */
package datastore;

public final class DataStoreFlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public datastore.D_2 L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final datastore.D_2 this$0;

    public DataStoreFlowContinuation(datastore.D_2 dataStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.j(null, null, this);
    }
}
