/*
 * Presents a DoubleIntPredicate and an int array as a single-argument DoublePredicate. accept
 * forwards the predicate, the array and the tested double to a static method on
 * OrderedDoubleIterable and returns that boolean untouched.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class OrderedDoubleIterableRejectWithIndexPredicate1 implements DoublePredicate, Serializable
{
    public final DoubleIntPredicate predicate;
    /**
     * The constructor keeps the caller's array itself, so caller and adapter observe the same
     * elements.
     */
    public final int[] indexes;

    public OrderedDoubleIterableRejectWithIndexPredicate1(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see OrderedDoubleIterable#_lambda$rejectWithIndex$7176d48c$1(DoubleIntPredicate, int[], double)
     */
    @Override
    public final boolean accept(double value)
    {
        return OrderedDoubleIterable._lambda$rejectWithIndex$7176d48c$1(this.predicate, this.indexes, value);
    }
}
