/*
 * Turns a CollectDoubleIterable plus a DoublePredicate into an object-level Predicate; accept
 * forwards each element and the stored predicate to lambdaAllSatisfy and returns that boolean
 * unchanged.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class CollectDoubleIterableAllSatisfyPredicate
        implements Predicate, Serializable
{
    /**
     * Final fields assigned only by the constructor, so every accept call consults the same
     * iterable and predicate.
     */
    public final CollectDoubleIterable iterable;
    public final DoublePredicate predicate;

    public CollectDoubleIterableAllSatisfyPredicate(CollectDoubleIterable iterable, DoublePredicate predicate)
    {
        this.iterable = iterable;

        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        return this.iterable.lambdaAllSatisfy(this.predicate, each);
    }
}
