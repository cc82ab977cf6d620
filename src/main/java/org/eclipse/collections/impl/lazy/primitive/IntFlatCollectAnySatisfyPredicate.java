/*
 * IntPredicate that pairs a FlatCollectIntToObjectIterable with an object Predicate and, for each
 * int value tested, returns whatever that iterable's lambdaAnySatisfyPredicate gives back for the
 * predicate and value.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntFlatCollectAnySatisfyPredicate implements IntPredicate, Serializable
{
    /**
     * Serializing this predicate writes the iterable as well, so the iterable and the predicate
     * must both be serializable for that to succeed.
     */
    public final FlatCollectIntToObjectIterable iterable;
    public final Predicate predicate;

    public IntFlatCollectAnySatisfyPredicate(
            FlatCollectIntToObjectIterable newIterable,
            Predicate newPredicate)
    {
        this.iterable = newIterable;
        this.predicate = newPredicate;
    }

    @Override
    public final boolean accept(int value)
    {
        return this.iterable.lambdaAnySatisfyPredicate(this.predicate, value);
    }
}
