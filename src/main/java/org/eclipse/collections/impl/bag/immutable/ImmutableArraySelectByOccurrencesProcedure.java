/*
 * Copies into a caller-owned bag only those elements whose occurrence count passes an int
 * predicate.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class ImmutableArraySelectByOccurrencesProcedure<T> implements ObjectIntProcedure<T>, Serializable
{
    public final IntPredicate predicate;
    public final MutableBag<T> bag;

    public ImmutableArraySelectByOccurrencesProcedure(IntPredicate predicate, MutableBag<T> bag)
    {
        this.predicate = predicate;
        this.bag = bag;
    }

    @Override
    public void value(T each, int index)
    {
        // The predicate tests the count, not the element. With a predicate accepting counts above
        // 1, an element seen twice is added with 2 occurrences and one seen once is skipped.
        if (this.predicate.accept(index))
        {
            this.bag.addOccurrences(each, index);
        }
    }
}
