/*
 * Wraps a SelectDoubleIterable and a DoublePredicate as a DoublePredicate whose accept returns the
 * iterable's lambdaAnySatisfy result for the stored predicate and the tested double.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class SelectDoubleAnySatisfyPredicate implements DoublePredicate, Serializable
{
    public final SelectDoubleIterable iterable;
    public final DoublePredicate predicate;

    public SelectDoubleAnySatisfyPredicate(SelectDoubleIterable iterable, DoublePredicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(double argument)
    {
        // lambdaAnySatisfy is called on the instance, so the iterable must be given at
        // construction.
        return this.iterable.lambdaAnySatisfy(this.predicate, argument);
    }
}
