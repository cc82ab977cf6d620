/*
 * Serializable ObjectIntProcedure bound to a Predicate and a PartitionMutableSortedBag, and each
 * element and int it receives is passed with both of them to an AbstractMutableSortedBag static
 * method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.partition.bag.sorted.PartitionMutableSortedBag;

public final class PartitionProcedure
        implements ObjectIntProcedure, Serializable {
    private final Predicate predicate;
    /**
     * The partition object is held by reference, so any change the delegate makes to it is visible
     * to the code that created this procedure.
     */
    private final PartitionMutableSortedBag bag;

    public PartitionProcedure(Predicate predicate, PartitionMutableSortedBag bag) {
        this.predicate = predicate;
        this.bag = bag;
    }

    public final void value(Object each, int index) {
        AbstractMutableSortedBag._lambda$partition$ea8a47a9$1(this.predicate, this.bag, each, index);
    }
}
