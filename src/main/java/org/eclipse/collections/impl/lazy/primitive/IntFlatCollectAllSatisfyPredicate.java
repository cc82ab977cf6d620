/*
 * IntPredicate that binds one FlatCollectIntToObjectIterable and an object Predicate, so that each
 * int it is asked about goes to that iterable's lambdaAllSatisfyPredicate together with the
 * predicate.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntFlatCollectAllSatisfyPredicate implements IntPredicate, Serializable
{
    public final FlatCollectIntToObjectIterable iterable;
    public final Predicate predicate;

    public IntFlatCollectAllSatisfyPredicate(
            FlatCollectIntToObjectIterable newIterable,
            Predicate newPredicate)
    {
        this.iterable = newIterable;
        this.predicate = newPredicate;
    }

    @Override
    public final boolean accept(int argument)
    {
        // This is an instance call on the bound iterable, unlike the static helpers used by the
        // PredicateOne and PredicateTwo classes, so the iterable must be non-null by the time
        // accept runs.
        return this.iterable.lambdaAllSatisfyPredicate(this.predicate, argument);
    }
}
