/*
 * Holds the final exception of a failed state and rejects a null one with NullPointerException at
 * construction.
 */
package datastore;

public final class FailedDataState extends datastore.E_2 {
    public final Throwable exception;

    public FailedDataState(Throwable th) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "finalException");
        this.exception = th;
    }
}
