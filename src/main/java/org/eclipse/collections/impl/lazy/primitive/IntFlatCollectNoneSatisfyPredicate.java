/*
 * IntPredicate that ties a FlatCollectIntToObjectIterable to an object Predicate and answers each
 * int by delegating to that iterable's lambdaNoneSatisfyPredicate with the predicate and the int.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntFlatCollectNoneSatisfyPredicate implements IntPredicate, Serializable
{
    public final FlatCollectIntToObjectIterable iterable;
    public final Predicate predicate;

    public IntFlatCollectNoneSatisfyPredicate(
            FlatCollectIntToObjectIterable newIterable,
            Predicate newPredicate)
    {
        this.iterable = newIterable;
        this.predicate = newPredicate;
    }

    @Override
    public final boolean accept(int argument)
    {
        // A null iterable makes this call throw NullPointerException; the final fields are set
        // only once, in the constructor, so that reference cannot be replaced after construction.
        return this.iterable.lambdaNoneSatisfyPredicate(this.predicate, argument);
    }
}
