/*
 * Predicate with no user predicate of its own: each element goes to the captured TapIterable's
 * getFirstValue, and that method's boolean is the answer, so which element counts as the first hit
 * rests entirely there.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class TapIterableGetFirst implements Predicate, Serializable
{
    /**
     * The only state; the same TapIterable instance handles every element.
     */
    public final TapIterable iterable;

    public TapIterableGetFirst(TapIterable iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public final boolean accept(Object each)
    {
        return this.iterable.getFirstValue(each);
    }

    @Override
    public j$.util.function.Predicate and(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.Predicate or(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Object each)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
