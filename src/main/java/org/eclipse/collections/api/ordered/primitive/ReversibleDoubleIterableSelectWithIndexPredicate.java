/*
 * Adapts a DoubleIntPredicate and an int array to the DoublePredicate interface. Each accept call
 * hands them, along with the double under test, to a static method of ReversibleDoubleIterable and
 * returns its boolean.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class ReversibleDoubleIterableSelectWithIndexPredicate implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    /**
     * The caller's array itself is stored, so both sides share the same elements.
     */
    public final int[] indexes;

    public ReversibleDoubleIterableSelectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see ReversibleDoubleIterable#_lambda$selectWithIndex$76062700$1(DoubleIntPredicate, int[], double)
     */
    @Override
    public final boolean accept(double value)
    {
        return ReversibleDoubleIterable._lambda$selectWithIndex$76062700$1(this.predicate, this.indexes, value);
    }
}
