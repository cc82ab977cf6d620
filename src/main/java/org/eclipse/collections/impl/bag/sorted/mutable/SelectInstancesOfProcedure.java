/*
 * Serializable ObjectIntProcedure that holds a Class and a target MutableSortedBag, and forwards
 * both with each element and int to an AbstractMutableSortedBag static method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.bag.sorted.MutableSortedBag;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class SelectInstancesOfProcedure
        implements ObjectIntProcedure, Serializable {
    private final Class type;
    /**
     * Only the reference is stored, so changes the delegate makes show up in the caller's bag.
     */
    private final MutableSortedBag bag;

    public SelectInstancesOfProcedure(Class type, MutableSortedBag bag) {
        this.type = type;
        this.bag = bag;
    }

    public final void value(Object each, int index) {
        AbstractMutableSortedBag._lambda$selectInstancesOf$df276f41$1(this.type, this.bag, each, index);
    }
}
