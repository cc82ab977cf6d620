/*
 * Predicate that forwards each element, with the captured user predicate, to the allSatisfyValue
 * method of one captured FlatCollectIterable, so the check runs with that iterable's instance
 * state in reach.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectIterableAllSatisfy implements Predicate, Serializable
{
    public final FlatCollectIterable iterable;
    public final Predicate predicate;

    public FlatCollectIterableAllSatisfy(FlatCollectIterable iterable, Predicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // Unlike the static composite and distinct helpers, this is an instance call, so the
        // boolean depends on the captured iterable as well as on the element and predicate.
        return this.iterable.allSatisfyValue(this.predicate, each);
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
