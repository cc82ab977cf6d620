/*
 * Adapts a LongIntPredicate and an int array to LongPredicate by delegation. accept forwards them
 * with the incoming long to a static OrderedLongIterable method and returns its answer directly.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongIntPredicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class OrderedLongIterableSelectWithIndexPredicate1 implements LongPredicate, Serializable
{
    /**
     * Public final field: readable by any caller, but fixed once the constructor has run.
     */
    public final LongIntPredicate predicate;
    public final int[] indexes;

    public OrderedLongIterableSelectWithIndexPredicate1(LongIntPredicate predicate, int[] indexes)
    {
        this.predicate = predicate;
        this.indexes = indexes;
    }

    /**
     * @see OrderedLongIterable#_lambda$selectWithIndex$f7625316$1(LongIntPredicate, int[], long)
     */
    @Override
    public final boolean accept(long value)
    {
        return OrderedLongIterable._lambda$selectWithIndex$f7625316$1(this.predicate, this.indexes, value);
    }
}
