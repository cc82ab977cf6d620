/*
 * Lets an IntIntPredicate paired with an int array act as an IntPredicate by forwarding each
 * accept call, plus the tested int, to a static method on OrderedIntIterable.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class OrderedIntIterableRejectWithIndexPredicate2 implements IntPredicate, Serializable
{
    public final IntIntPredicate predicate;
    public final int[] indexes;

    /**
     * Stores both arguments exactly as given, without null checks or copying.
     */
    public OrderedIntIterableRejectWithIndexPredicate2(IntIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see OrderedIntIterable#_lambda$rejectWithIndex$2084ccf0$1(IntIntPredicate, int[], int)
     */
    @Override
    public final boolean accept(int value)
    {
        return OrderedIntIterable._lambda$rejectWithIndex$2084ccf0$1(this.predicate, this.indexes, value);
    }
}
