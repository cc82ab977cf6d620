/*
 * Presents a DoubleIntPredicate and an int array as a DoublePredicate. accept passes them and the
 * tested double to a static ReversibleDoubleIterable method and returns that boolean untouched.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoubleIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class ReversibleDoubleIterableRejectWithIndexPredicate implements DoublePredicate, Serializable
{
    /**
     * Serialization writes this predicate too, so it fails unless the predicate's runtime class is
     * serializable.
     */
    public final DoubleIntPredicate predicate;
    public final int[] indexes;

    public ReversibleDoubleIterableRejectWithIndexPredicate(DoubleIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see ReversibleDoubleIterable#_lambda$rejectWithIndex$76062700$1(DoubleIntPredicate, int[], double)
     */
    @Override
    public final boolean accept(double value)
    {
        return ReversibleDoubleIterable._lambda$rejectWithIndex$76062700$1(this.predicate, this.indexes, value);
    }
}
