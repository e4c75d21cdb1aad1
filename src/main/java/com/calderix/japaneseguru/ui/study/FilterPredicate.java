/*
 * Adapts a Kotlin one-argument function into a java.util.function.Predicate, so it can be passed
 * wherever a Predicate is expected.
 */
package com.calderix.japaneseguru.ui.study;

import java.util.function.Predicate;
import kotlin.jvm.functions.Function1;

public final class FilterPredicate implements Predicate {
    public final Function1 filter;

    public FilterPredicate(Function1 filter) {
        this.filter = filter;
    }

    /**
     * and, negate and or just defer to the interface defaults, which combine predicates by calling
     * test.
     */
    @Override
    public Predicate and(Predicate other) {
        return Predicate.super.and(other);
    }

    @Override
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public Predicate or(Predicate other) {
        return Predicate.super.or(other);
    }

    @Override
    public boolean test(Object t) {
        // The function's result is unboxed to boolean; a null result throws NullPointerException
        // and a non-Boolean result throws ClassCastException.
        return (Boolean) this.filter.invoke(t);
    }
}
