/*
 * Pairs a TapLongIterable with a caller's LongPredicate so that the two can act as one
 * LongPredicate. accept hands the stored predicate and the tested long to the iterable's
 * _lambda$detectIfNone$fd70383e$1$TapLongIterable method and returns its result unchanged. Any
 * test of a value therefore runs the iterable's code as well as the caller's predicate.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class TapLongIterableDetectPredicate
        implements LongPredicate, Serializable
{
    public final TapLongIterable iterable;
    public final LongPredicate predicate;

    public TapLongIterableDetectPredicate(TapLongIterable iterable, LongPredicate p)
    {
        this.iterable = iterable;
        this.predicate = p;
    }

    @Override
    public final boolean accept(long each)
    {
        return this.iterable._lambda$detectIfNone$fd70383e$1$TapLongIterable(this.predicate, each);
    }

    @Override
    public j$.util.function.LongPredicate and(j$.util.function.LongPredicate other)
    {
        // The j$.util.function.LongPredicate type is written out in full because the imported
        // LongPredicate name refers to the type in the api package.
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
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
