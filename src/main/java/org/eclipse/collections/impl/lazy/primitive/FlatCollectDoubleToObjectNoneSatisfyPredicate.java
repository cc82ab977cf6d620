/*
 * Serializable DoublePredicate that forwards the stored Predicate and each double to the held
 * iterable's _lambda$noneSatisfy$cd47b031$1$FlatCollectDoubleToObjectIterable and returns its
 * result.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class FlatCollectDoubleToObjectNoneSatisfyPredicate implements DoublePredicate, Serializable
{
    private final FlatCollectDoubleToObjectIterable iterable;
    private final Predicate predicate;

    public FlatCollectDoubleToObjectNoneSatisfyPredicate(FlatCollectDoubleToObjectIterable iterable,
            Predicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(double element)
    {
        // The result is returned without negation or change, so the meaning of true is set by the
        // delegate.
        return this.iterable._lambda$noneSatisfy$cd47b031$1$FlatCollectDoubleToObjectIterable(this.predicate, element);
    }
}
