package com.calderix.japaneseguru.ui.study;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

/**
 * Predicate that tests each element against the held filter through
 * DrawingStudyItemAdapter.testPredicate.
 */
public final class FilterPredicate implements Predicate {
    public final j7.b_2 filter;

    public FilterPredicate(j7.b_2 filter) {
        this.filter = filter;
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Object t) {
        return DrawingStudyItemAdapter.testPredicate(this.filter, t);
    }
}
