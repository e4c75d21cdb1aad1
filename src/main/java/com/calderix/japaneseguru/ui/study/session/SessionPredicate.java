/*
 * Wraps a Kotlin Function1 as a java.util.function.Predicate so a Kotlin filter lambda can be
 * passed where Java expects a Predicate. test calls the function and unboxes its Boolean, and the
 * interface's default and, or and negate build composed predicates on top of test. The kind field
 * is stored, but each branch in each method does the same thing, so the result does not depend on
 * it.
 */
package com.calderix.japaneseguru.ui.study.session;

import java.util.function.Predicate;

public final class SessionPredicate implements java.util.function.Predicate {
    // Selects which filter lambda the test delegates to.
    public final int kind;
    public final kotlin.jvm.functions.Function1 function;

    public SessionPredicate(kotlin.jvm.functions.Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override // java.util.function.Predicate
    public final Predicate and(Predicate predicate) {
        switch (this.kind) {
            case 0:
                return Predicate.super.and(predicate);
            case 1:
                return Predicate.super.and(predicate);
            default:
                return Predicate.super.and(predicate);
        }
    }

    @Override // java.util.function.Predicate
    public final Predicate negate() {
        switch (this.kind) {
            case 0:
                return Predicate.super.negate();
            case 1:
                return Predicate.super.negate();
            case 2:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    @Override // java.util.function.Predicate
    public final Predicate or(Predicate predicate) {
        switch (this.kind) {
            case 0:
                return Predicate.super.or(predicate);
            case 1:
                return Predicate.super.or(predicate);
            default:
                return Predicate.super.or(predicate);
        }
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return (Boolean) this.function.invoke(obj);
            case 1:
                return (Boolean) this.function.invoke(obj);
            case 2:
                return (Boolean) this.function.invoke(obj);
            default:
                return (Boolean) this.function.invoke(obj);
        }
    }
}
