/*
 * Holds a Throwable; unlike FailedDataState, a null exception is accepted here.
 */
package datastore;

public final class ErrorDataState extends datastore.E_2 {
    public final Throwable exception;

    public ErrorDataState(Throwable th) {
        this.exception = th;
    }
}
