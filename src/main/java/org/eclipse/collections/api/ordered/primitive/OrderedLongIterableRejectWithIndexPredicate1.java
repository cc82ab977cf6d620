/*
 * Presents a LongIntPredicate and an int array as a LongPredicate. accept sends the predicate, the
 * array and the tested long to a static OrderedLongIterable method and returns its boolean.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class OrderedLongIterableRejectWithIndexPredicate1 implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    /**
     * The constructor keeps this very array, so the caller and the adapter see the same elements.
     */
    public final int[] indexes;

    public OrderedLongIterableRejectWithIndexPredicate1(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see OrderedLongIterable#_lambda$rejectWithIndex$1d20c0bc$1(LongIntPredicate, int[], long)
     */
    @Override
    public final boolean accept(long value)
    {
        return OrderedLongIterable._lambda$rejectWithIndex$1d20c0bc$1(this.predicate, this.indexes, value);
    }
}
