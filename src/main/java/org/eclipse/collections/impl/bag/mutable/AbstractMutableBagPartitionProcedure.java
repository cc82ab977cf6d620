/*
 * Splits a bag's entries for AbstractMutableBag.partition. Each distinct element and its
 * occurrence count go, with the captured Predicate and the PartitionMutableBag result, to a static
 * helper that routes the entry into that result.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.partition.bag.PartitionMutableBag;

public final class AbstractMutableBagPartitionProcedure
        implements ObjectIntProcedure, Serializable
{
    public final Predicate f$0;
    /**
     * The partition result being filled. The caller creates it before the walk and reads both
     * sides after. It is shared by reference.
     */
    public final PartitionMutableBag f$1;

    public AbstractMutableBagPartitionProcedure(Predicate predicate, PartitionMutableBag bag)
    {
        this.f$0 = predicate;
        this.f$1 = bag;
    }

    @Override
    public void accept(Object each, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences)
    {
        // The count is passed along so the helper can carry an element's occurrences, not just one
        // copy.
        AbstractMutableBag._lambda$partition$40897a83$1(this.f$0, this.f$1, each, occurrences);
    }
}
