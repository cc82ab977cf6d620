/*
 * Serializable ObjectIntProcedure holding a Predicate2, one fixed extra object and a
 * PartitionMutableSortedBag, and each value call passes all three plus the element and int to an
 * AbstractMutableSortedBag static method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.partition.bag.sorted.PartitionMutableSortedBag;

public final class PartitionWithProcedure
        implements ObjectIntProcedure, Serializable {
    private final Predicate2 predicate;
    /**
     * Supplied once and reused unchanged for every element.
     */
    private final Object object;
    /**
     * Held by reference, so changes the delegate makes reach the caller's partition.
     */
    private final PartitionMutableSortedBag bag;

    public PartitionWithProcedure(Predicate2 predicate, Object object, PartitionMutableSortedBag bag) {
        this.predicate = predicate;
        this.object = object;
        this.bag = bag;
    }

    public final void value(Object each, int index) {
        AbstractMutableSortedBag._lambda$partitionWith$e58ef088$1(this.predicate, this.object, this.bag, each, index);
    }
}
