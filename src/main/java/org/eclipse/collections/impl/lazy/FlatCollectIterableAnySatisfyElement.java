/*
 * Predicate applied per element that hands the element, the captured predicate and a captured
 * Object array to the static FlatCollectIterable.anySatisfyElement and returns its boolean answer.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectIterableAnySatisfyElement implements Predicate, Serializable
{
    public final Predicate predicate;
    /**
     * Held as the array the constructor received, not a copy, so any slot anySatisfyElement writes
     * is visible to the code that built this predicate once iteration stops.
     */
    public final Object[] objects;

    public FlatCollectIterableAnySatisfyElement(Predicate predicate, Object[] objects)
    {
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public final boolean accept(Object each)
    {
        return FlatCollectIterable.anySatisfyElement(this.predicate, this.objects, each);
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
