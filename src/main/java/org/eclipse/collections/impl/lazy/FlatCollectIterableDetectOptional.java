/*
 * Predicate that forwards each element, with the captured user predicate and Object array, to the
 * detectOptionalValue method of one captured FlatCollectIterable and returns that method's
 * boolean, so a detectOptional over the flattened view can run as a plain predicate.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectIterableDetectOptional implements Predicate, Serializable
{
    public final FlatCollectIterable iterable;
    public final Predicate predicate;
    /**
     * Held as the array the constructor received, not a copy, so any slot detectOptionalValue
     * writes is visible to the caller after the search ends.
     */
    public final Object[] objects;

    public FlatCollectIterableDetectOptional(FlatCollectIterable iterable, Predicate predicate, Object[] objects)
    {
        this.iterable = iterable;
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public final boolean accept(Object each)
    {
        return this.iterable.detectOptionalValue(this.predicate, this.objects, each);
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
