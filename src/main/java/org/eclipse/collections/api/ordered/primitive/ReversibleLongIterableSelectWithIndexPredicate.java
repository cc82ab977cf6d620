/*
 * Wraps a LongIntPredicate and an int array so they fit where a LongPredicate is expected. accept
 * delegates all three values to a static method on ReversibleLongIterable and returns its boolean.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class ReversibleLongIterableSelectWithIndexPredicate implements LongPredicate, Serializable
{
    public final LongIntPredicate predicate;
    public final int[] indexes;

    /**
     * No null checks or copying happen here; both fields take the arguments as given.
     */
    public ReversibleLongIterableSelectWithIndexPredicate(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see ReversibleLongIterable#_lambda$selectWithIndex$69ec3dc0$1(LongIntPredicate, int[], long)
     */
    @Override
    public final boolean accept(long value)
    {
        return ReversibleLongIterable._lambda$selectWithIndex$69ec3dc0$1(this.predicate, this.indexes, value);
    }
}
