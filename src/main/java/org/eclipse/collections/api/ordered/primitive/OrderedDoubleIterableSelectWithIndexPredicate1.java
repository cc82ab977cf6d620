/*
 * Adapts a DoubleIntPredicate and an int array to the DoublePredicate interface by delegation.
 * accept sends them, with the tested double, to a static method on OrderedDoubleIterable and
 * returns its boolean directly.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class OrderedDoubleIterableSelectWithIndexPredicate1 implements DoublePredicate, Serializable
{
    /**
     * Public and final: the reference cannot be reassigned after construction, though any caller
     * can read it.
     */
    public final DoubleIntPredicate predicate;
    public final int[] indexes;

    public OrderedDoubleIterableSelectWithIndexPredicate1(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see OrderedDoubleIterable#_lambda$selectWithIndex$99a439c6$1(DoubleIntPredicate, int[], double)
     */
    @Override
    public final boolean accept(double value)
    {
        return OrderedDoubleIterable._lambda$selectWithIndex$99a439c6$1(this.predicate, this.indexes, value);
    }
}
