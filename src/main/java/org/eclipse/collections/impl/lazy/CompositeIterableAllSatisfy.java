/*
 * Predicate run over the component iterables of a composite: each candidate is treated as an
 * Iterable and handed with the captured predicate to CompositeIterable.allSatisfyValue, so an
 * outer loop over the components gets one answer per component.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class CompositeIterableAllSatisfy implements Predicate, Serializable
{
    public final Predicate predicate;

    public CompositeIterableAllSatisfy(Predicate predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // The cast is unchecked by the compiler, so a non-Iterable candidate throws
        // ClassCastException here before allSatisfyValue runs.
        return CompositeIterable.allSatisfyValue(this.predicate, (Iterable<?>) each);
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
