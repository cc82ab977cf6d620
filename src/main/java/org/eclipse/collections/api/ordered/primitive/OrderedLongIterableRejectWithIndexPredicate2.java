/*
 * Lets a LongIntPredicate with an int array serve as a LongPredicate. Each accept call delegates
 * the pair and the tested long to a static method of OrderedLongIterable and returns its answer.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class OrderedLongIterableRejectWithIndexPredicate2 implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    public final int[] indexes;

    /**
     * Neither argument is checked for null or copied; both are stored as given.
     */
    public OrderedLongIterableRejectWithIndexPredicate2(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see OrderedLongIterable#_lambda$rejectWithIndex$f7625316$1(LongIntPredicate, int[], long)
     */
    @Override
    public final boolean accept(long value)
    {
        return OrderedLongIterable._lambda$rejectWithIndex$f7625316$1(this.predicate, this.indexes, value);
    }
}
