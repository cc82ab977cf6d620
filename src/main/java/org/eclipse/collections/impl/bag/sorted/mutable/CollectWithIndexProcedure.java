/*
 * Serializable ObjectIntProcedure that carries a function, an int array and a target collection,
 * and forwards each element and its int to an AbstractMutableSortedBag static method along with
 * all three.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.ObjectIntToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class CollectWithIndexProcedure
        implements ObjectIntProcedure, Serializable {
    private final ObjectIntToObjectFunction function;
    /**
     * The same array object is passed on every call, so any change the delegate makes to it is
     * seen by later calls and by whoever built this procedure.
     */
    private final int[] array;
    private final Collection collection;

    public CollectWithIndexProcedure(ObjectIntToObjectFunction function, int[] array, Collection collection) {
        this.function = function;
        this.array = array;
        this.collection = collection;
    }

    public final void value(Object each, int index) {
        AbstractMutableSortedBag._lambda$collectWithIndex$7f96b878$1(this.function, this.array, this.collection, each, index);
    }
}
