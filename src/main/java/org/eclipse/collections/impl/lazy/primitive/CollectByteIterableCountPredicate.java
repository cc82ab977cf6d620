/*
 * Wraps a CollectByteIterable and a BytePredicate as an object-level Predicate; accept delegates
 * each element and the predicate to lambdaCount and returns that method's boolean as its own
 * answer.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.BytePredicate;

public final class CollectByteIterableCountPredicate
        implements Predicate, Serializable
{
    public final CollectByteIterable iterable;
    public final BytePredicate predicate;

    public CollectByteIterableCountPredicate(CollectByteIterable iterable, BytePredicate predicate)
    {
        this.iterable = iterable;

        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // The returned value is lambdaCount's boolean; any counting happens inside the iterable,
        // not in this object.
        return this.iterable.lambdaCount(this.predicate, each);
    }
}
