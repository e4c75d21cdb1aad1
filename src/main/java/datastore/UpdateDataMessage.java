/*
 * Carries one update request as a message: the transform, stored as a SuspendLambda, an h8.q_2
 * channel, a state, and the caller's coroutine context, which must not be null.
 */
package datastore;

public final class UpdateDataMessage extends d0.l_2 {
    public final kotlin.coroutines.CoroutineContext callerContext;
    public final h8.q_2 channel;
    public final datastore.E_2 state;
    public final kotlin.coroutines.jvm.internal.SuspendLambda transform;

    public UpdateDataMessage(kotlin.jvm.functions.Function2 function2, h8.q_2 channel, datastore.E_2 dataState, kotlin.coroutines.CoroutineContext coroutineContext) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContext, "callerContext");
        // The Function2 is cast to SuspendLambda, so passing any other kind of Function2 fails
        // here with ClassCastException.
        this.transform = (kotlin.coroutines.jvm.internal.SuspendLambda) function2;
        this.channel = channel;
        this.state = dataState;
        this.callerContext = coroutineContext;
    }
}
