/*
 * Presents a LongIntPredicate and an int array as a LongPredicate. accept forwards the predicate,
 * the array and the tested long to a static ReversibleLongIterable method and returns its boolean.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class ReversibleLongIterableRejectWithIndexPredicate implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    /**
     * Held by reference, so element changes persist for later accept calls and reach anyone else
     * holding the array.
     */
    public final int[] indexes;

    public ReversibleLongIterableRejectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see ReversibleLongIterable#_lambda$rejectWithIndex$69ec3dc0$1(LongIntPredicate, int[], long)
     */
    @Override
    public final boolean accept(long value)
    {
        return ReversibleLongIterable._lambda$rejectWithIndex$69ec3dc0$1(this.predicate, this.indexes, value);
    }
}
