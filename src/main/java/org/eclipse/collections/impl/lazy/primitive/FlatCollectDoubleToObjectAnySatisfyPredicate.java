/*
 * Serializable DoublePredicate pairing an iterable with an object Predicate. accept forwards both
 * the Predicate and the double to the iterable's
 * _lambda$anySatisfy$cd47b031$1$FlatCollectDoubleToObjectIterable and returns the result as is.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class FlatCollectDoubleToObjectAnySatisfyPredicate implements DoublePredicate, Serializable
{
    private final FlatCollectDoubleToObjectIterable iterable;
    private final Predicate predicate;

    public FlatCollectDoubleToObjectAnySatisfyPredicate(FlatCollectDoubleToObjectIterable iterable,
            Predicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(double element)
    {
        // No short-circuit or state is kept here; any early stop depends on whoever calls accept
        // and reacts to its result.
        return this.iterable._lambda$anySatisfy$cd47b031$1$FlatCollectDoubleToObjectIterable(this.predicate, element);
    }
}
