/*
 * A shared Function0 that does nothing and returns Unit, for callers that need a no-op callback.
 */
package app.database;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultSupplier extends Lambda implements Function0 {
    public static final DefaultSupplier INSTANCE = new DefaultSupplier(0);

	@Override
    public final Object invoke() {
    	return Unit.INSTANCE;
    }

	public DefaultSupplier(int i) {
        super(i);
    }
}
