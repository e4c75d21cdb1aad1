/*
 * Suspended frame for D_2.e, with slots for the store, a Serializable, a d0.v_2 and an Iterator
 * besides two plain objects. Resuming saves the value, sets label's sign bit and re-enters e with
 * this object; e's non-suspended result then completes the parent continuation.
 */
package datastore;

import java.io.Serializable;
import java.util.Iterator;

public final class FlowCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public datastore.D_2 L$0;
    public Object L$1;
    public Serializable L$2;
    public Object L$3;
    public d0.v_2 L$4;
    public Iterator L$5;
    public Object result;
    public int label;
    public final datastore.D_2 this$0;

    public FlowCollectContinuation(datastore.D_2 dataStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.e(this);
    }
}
