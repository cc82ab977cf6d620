/*
 * Bundles a CollectByteIterable and a BytePredicate into an object-level Predicate; accept
 * forwards each element with the predicate to the iterable's lambdaAnySatisfy and returns its
 * result directly.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.BytePredicate;

public final class CollectByteIterableAnySatisfyPredicate
        implements Predicate, Serializable
{
    public final CollectByteIterable iterable;
    public final BytePredicate predicate;

    public CollectByteIterableAnySatisfyPredicate(CollectByteIterable iterable, BytePredicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // The stored predicate is passed along unchanged on every call, never evaluated here.
        return this.iterable.lambdaAnySatisfy(this.predicate, each);
    }
}
