/*
 * Bundles a CollectDoubleIterable and a DoublePredicate into an object-level Predicate; accept
 * passes each element with the predicate to lambdaAnySatisfy and returns its result directly.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class CollectDoubleIterableAnySatisfyPredicate
        implements Predicate, Serializable
{
    public final CollectDoubleIterable iterable;
    public final DoublePredicate predicate;

    public CollectDoubleIterableAnySatisfyPredicate(CollectDoubleIterable iterable, DoublePredicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // The predicate is relayed as is; evaluation of it happens only inside the iterable.
        return this.iterable.lambdaAnySatisfy(this.predicate, each);
    }
}
