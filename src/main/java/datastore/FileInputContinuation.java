/*
 * Suspended frame for D_2.h, with slots for the store and a FileInputStream: on resume
 * invokeSuspend saves the value, sets label's sign bit and re-enters h with this object, and
 * ContinuationImpl resumes the parent with h's result unless h suspends again.
 */
package datastore;

import java.io.FileInputStream;

public final class FileInputContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public datastore.D_2 L$0;
    public FileInputStream L$1;
    public Object result;
    public int label;
    public final datastore.D_2 this$0;

    public FileInputContinuation(datastore.D_2 dataStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.h(this);
    }
}
