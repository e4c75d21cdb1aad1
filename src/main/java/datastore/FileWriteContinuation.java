/*
 * Suspended frame for SingleProcessDataStore.writeData$datastore_core, with slots for the store, a
 * File and two FileOutputStream references. On resume invokeSuspend stores the result and
 * re-enters writeData with a null first argument and this object, and ContinuationImpl passes a
 * finished result on to the parent continuation.
 */
package datastore;

import java.io.File;
import java.io.FileOutputStream;

public final class FileWriteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public androidx.datastore.core.SingleProcessDataStore L$0;
    public File L$1;
    public FileOutputStream L$2;
    public FileOutputStream L$3;
    public Object result;
    public int label;
    public final androidx.datastore.core.SingleProcessDataStore this$0;

    public FileWriteContinuation(androidx.datastore.core.SingleProcessDataStore dataStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = dataStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this frame as resumed before writeData receives it.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.writeData$datastore_core(null, this);
    }
}
