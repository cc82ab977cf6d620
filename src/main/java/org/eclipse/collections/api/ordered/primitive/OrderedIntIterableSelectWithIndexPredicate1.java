/*
 * Wraps an IntIntPredicate and an int array as an IntPredicate. accept delegates them and the
 * incoming int to a static OrderedIntIterable method and returns the boolean it yields.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class OrderedIntIterableSelectWithIndexPredicate1 implements IntPredicate, Serializable
{
    /**
     * Final and public, so the reference is fixed after construction yet readable by any caller.
     */
    public final IntIntPredicate predicate;
    public final int[] indexes;

    public OrderedIntIterableSelectWithIndexPredicate1(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see OrderedIntIterable#_lambda$selectWithIndex$2084ccf0$1(IntIntPredicate, int[], int)
     */
    @Override
    public final boolean accept(int value)
    {
        return OrderedIntIterable._lambda$selectWithIndex$2084ccf0$1(this.predicate, this.indexes, value);
    }
}
