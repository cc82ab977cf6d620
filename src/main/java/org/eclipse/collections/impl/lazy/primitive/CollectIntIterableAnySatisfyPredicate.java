/*
 * Wraps a CollectIntIterable and an IntPredicate as an object Predicate. accept hands each
 * element, together with the stored IntPredicate, to the iterable's anySatisfyElement and returns
 * that boolean unchanged. The and, negate, or and test overrides hold no logic of their own and
 * only forward to the static helpers on the two Predicate$_CC classes.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class CollectIntIterableAnySatisfyPredicate
        implements Predicate, Serializable
{
    /**
     * Serializing this predicate also serializes this field and the next one, so both must be
     * serializable or writing the object fails.
     */
    public final CollectIntIterable iterable;
    public final IntPredicate predicate;

    public CollectIntIterableAnySatisfyPredicate(CollectIntIterable iterable, IntPredicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        return this.iterable.anySatisfyElement(predicate, each);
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
