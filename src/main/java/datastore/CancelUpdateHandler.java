/*
 * A stateless shared Function2 that takes a message and a possibly null Throwable: for an
 * UpdateDataMessage it passes the Throwable to the message channel's S, and any other message type
 * is left alone; Unit is returned either way.
 */
package datastore;

import java.util.concurrent.CancellationException;

public final class CancelUpdateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final CancelUpdateHandler INSTANCE = new CancelUpdateHandler(2);

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        d0.l_2 message = (d0.l_2) obj;
        Throwable th = (Throwable) obj2;
        // A null message throws NullPointerException here, before the type check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
        if (message instanceof UpdateDataMessage) {
            UpdateDataMessage updateDataMessage = (UpdateDataMessage) message;
            // With no cause given, a new CancellationException is sent instead, so the channel
            // always receives a non-null Throwable.
            updateDataMessage.channel.S(th == null ? new CancellationException("DataStore scope was cancelled before updateData could complete") : th);
        }
        return kotlin.Unit.INSTANCE;
    }

    public CancelUpdateHandler(int i) {
        super(i);
    }
}
