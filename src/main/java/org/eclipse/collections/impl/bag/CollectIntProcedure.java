/*
 * Gives collectInt an ObjectIntProcedure that is called once per item with its occurrence count.
 * Each call hands the target MutableIntBag, the IntFunction, the item and the count to
 * AbstractBag._lambda$collectInt$95b7c453$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableIntBag;
import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * Collects the results of collectInt.
 */
public final class CollectIntProcedure implements ObjectIntProcedure, Serializable {
    public final MutableIntBag bag;
    public final IntFunction function;

    public CollectIntProcedure(MutableIntBag newBag, IntFunction intFunction) {
        this.bag = newBag;
        this.function = intFunction;
    }

    /**
     * Unlike the char and long variants, the target comes before the function here, following the
     * static method's parameter order.
     */
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$collectInt$95b7c453$1(this.bag, this.function, each, occurrences);
    }
}
