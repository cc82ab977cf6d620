/*
 * Bundles a Predicate2, an extra argument for it and a PartitionMutableSortedBag into an
 * ObjectIntProcedure. On each visit, the item and int are handed with all three fields to a static
 * helper on AbstractImmutableSortedBag.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.partition.bag.sorted.PartitionMutableSortedBag;

public final class PartitionWithProcedure
        implements ObjectIntProcedure, Serializable
{
    public final Predicate2 predicate;
    /**
     * Passed unchanged to the helper on every call; this class places no rule on its value, null
     * included.
     */
    public final Object parameter;
    public final PartitionMutableSortedBag partition;

    public PartitionWithProcedure(Predicate2 predicate, Object parameter, PartitionMutableSortedBag partition)
    {
        this.predicate = predicate;
        this.parameter = parameter;
        this.partition = partition;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        // The int is named index here but goes straight through; this class does no check on it.
        AbstractImmutableSortedBag._lambda$partitionWith$e437da2c$1(this.predicate, this.parameter, this.partition, each, index);
    }
}
