/*
 * Predicate that forwards each element, with the captured user predicate, to the detectValue
 * method of one captured TapIterable and returns its boolean, so a detect over the tapped view can
 * run as a plain predicate.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class TapIterableDetect implements Predicate, Serializable
{
    public final TapIterable iterable;
    public final Predicate predicate;

    public TapIterableDetect(TapIterable iterable, Predicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // This class adds no logic of its own; anything that happens to the element happens inside
        // detectValue.
        return this.iterable.detectValue(this.predicate, each);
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
