/*
 * Holds an IntPredicate and a target MutableSortedBag, and for each (item, int) pair visited
 * passes both, with the pair, to a static helper on AbstractImmutableSortedBag. Both references
 * are shared, not copied, so the caller's bag is the one the helper receives.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.bag.sorted.MutableSortedBag;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class SelectByOccurrencesProcedure
        implements ObjectIntProcedure, Serializable
{
    public final IntPredicate predicate;
    public final MutableSortedBag bag;

    public SelectByOccurrencesProcedure(IntPredicate predicate, MutableSortedBag bag)
    {
        this.predicate = predicate;
        this.bag = bag;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        // This class tests nothing itself; the predicate and the int are only handed on.
        AbstractImmutableSortedBag._lambda$selectByOccurrences$3ec8dd5d$1(this.predicate, this.bag, each, index);
    }
}
