/*
 * Has no owning instance: resuming calls the static n1.l_2.e with two null arguments and this
 * object, after saving the value and setting label's sign bit. L$0 and L$1 give room for a
 * Serializable and an Iterator.
 */
package datastore;

import java.io.Serializable;
import java.util.Iterator;

public final class IteratorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Serializable L$0;
    public Iterator L$1;
    public Object result;
    public int label;

    public IteratorContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return n1.l_2.e(null, null, this);
    }
}
