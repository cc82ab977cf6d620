/*
 * Turns a CollectShortIterable and a ShortPredicate into an object Predicate over the iterable's
 * source elements. Each element's answer comes from the iterable's applyAnySatisfy.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.ShortPredicate;

public final class CollectShortIterableAnySatisfyPredicate<T>
        implements Predicate<T>, Serializable
{
    public final CollectShortIterable iterable;
    public final ShortPredicate predicate;

    public CollectShortIterableAnySatisfyPredicate(CollectShortIterable iterable, ShortPredicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(T each)
    {
        // The boolean comes only from applyAnySatisfy with the stored ShortPredicate. This class
        // keeps no flag or counter between calls, so one instance can be tested against many
        // elements.
        return this.iterable.applyAnySatisfy(this.predicate, each);
    }

    // Forwards to the desugared default implementations of the interfaces.
    @Override
    public j$.util.function.Predicate and(j$.util.function.Predicate other)
    {
        // The and, negate and or results are typed as j$.util.function.Predicate, so callers who
        // need the Eclipse Collections Predicate type cannot use them directly.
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
    public boolean test(T each)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
