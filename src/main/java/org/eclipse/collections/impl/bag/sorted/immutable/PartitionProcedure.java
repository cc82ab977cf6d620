/*
 * Binds a Predicate and a PartitionMutableSortedBag into an ObjectIntProcedure. Each (item, int)
 * pair visited is passed, with both stored references, to a static helper on
 * AbstractImmutableSortedBag, so every call works against the same partition object.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.partition.bag.sorted.PartitionMutableSortedBag;

public final class PartitionProcedure
        implements ObjectIntProcedure, Serializable
{
    public final Predicate predicate;
    /**
     * Shared by reference with the caller rather than copied, so whatever the helper does to it is
     * visible outside.
     */
    public final PartitionMutableSortedBag partition;

    public PartitionProcedure(Predicate predicate, PartitionMutableSortedBag partition)
    {
        this.predicate = predicate;
        this.partition = partition;
    }

    @Override
    public void accept(Object each, int index)
    {
        // Standard ObjIntConsumer entry point; it goes through the interface's default helper
        // instead of holding logic of its own.
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        AbstractImmutableSortedBag._lambda$partition$95098145$1(this.predicate, this.partition, each, index);
    }
}
