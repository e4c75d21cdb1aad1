/*
 * execute takes a Function2 and a continuation and returns an Object; getScope returns a kotlinx
 * Flow.
 */
package datastore;

public interface DataStoreStep {
    Object execute(kotlin.jvm.functions.Function2 function2, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl);

    kotlinx.coroutines.flow.Flow getScope();
}
