/*
 * Wraps a Function0 and transforms its result on invoke according to index: 0 runs the callback
 * and returns Unit, 1 unwraps an AbstractScopeAdapter to its actual scope, and any other value
 * copies the returned Iterable into a set.
 */
package app.database;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.AbstractScopeAdapter;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public final class DeferredResult extends Lambda implements Function0 {
	public final int index;
	public final Function0 callback;

	@Override
	public final Object invoke() {
		switch (index) {
			case 0:
				// Only index 0 allows a null callback; the other branches call it directly.
				if (this.callback != null) {
					this.callback.invoke();
				}
				return Unit.INSTANCE;
			case 1:
				MemberScope memberScope = (MemberScope) this.callback.invoke();
				if (memberScope instanceof AbstractScopeAdapter) {
					return ((AbstractScopeAdapter) memberScope).getActualScope();
				}
				return memberScope;
			default:
				return CollectionsKt.toSet((Iterable) this.callback.invoke());
		}
	}

	public DeferredResult(Function0 callback, int index) {
		super(0);
		this.index = index;
		this.callback = callback;
	}
}
