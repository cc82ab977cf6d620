/*
 * Lets an IntIntPredicate paired with an int array act as an IntPredicate. Every accept call
 * forwards the pair and the tested int to a static ReversibleIntIterable method and returns its
 * answer.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class ReversibleIntIterableSelectWithIndexPredicate implements IntPredicate, Serializable
{
    /**
     * Public and final, so any caller can read it but none can reassign it.
     */
    public final IntIntPredicate predicate;
    public final int[] indexes;

    public ReversibleIntIterableSelectWithIndexPredicate(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see ReversibleIntIterable#_lambda$selectWithIndex$7872c9e0$1(IntIntPredicate, int[], int)
     */
    @Override
    public final boolean accept(int value)
    {
        return ReversibleIntIterable._lambda$selectWithIndex$7872c9e0$1(this.predicate, this.indexes, value);
    }
}
