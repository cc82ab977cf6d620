/*
 * Pairs a TapLongIterable with a caller's LongPredicate so that the two can be passed wherever a
 * LongPredicate is wanted. accept gives both the stored predicate and the tested long to the
 * iterable's _lambda$anySatisfy$30acc168$1$TapLongIterable method and returns that boolean
 * unchanged. The and, negate, or and test methods only forward to static LongPredicate$_CC
 * helpers.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class TapLongIterableAnySatisfyPredicate
        implements LongPredicate, Serializable
{
    public final TapLongIterable iterable;
    public final LongPredicate predicate;

    public TapLongIterableAnySatisfyPredicate(TapLongIterable iterable, LongPredicate p)
    {
        this.iterable = iterable;
        this.predicate = p;
    }

    @Override
    public final boolean accept(long each)
    {
        return this.iterable._lambda$anySatisfy$30acc168$1$TapLongIterable(this.predicate, each);
    }

    @Override
    public j$.util.function.LongPredicate and(j$.util.function.LongPredicate other)
    {
        return LongPredicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.LongPredicate negate()
    {
        return LongPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.LongPredicate or(j$.util.function.LongPredicate other)
    {
        return LongPredicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(long each)
    {
        // The helper is written with its full name because the imported LongPredicate$_CC is the
        // one in j$.util.function.
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
