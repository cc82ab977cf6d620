/*
 * Gives collectLong an ObjectIntProcedure that is called per item with its occurrence count. It
 * forwards the stored LongFunction, the target MutableLongCollection, the item and the count to
 * AbstractBag._lambda$collectLong$f3e0ed1$1. Both fields are fixed at construction.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

/**
 * Collects the results of collectLong.
 */
public final class CollectLongProcedure implements ObjectIntProcedure, Serializable {
    public final LongFunction function;
    public final MutableLongCollection collection;

    public CollectLongProcedure(LongFunction longFunction, MutableLongCollection newCollection) {
        this.function = longFunction;
        this.collection = newCollection;
    }

    /**
     * Serializing this procedure also serializes the function and the collection, so both must be
     * serializable or writing it fails.
     */
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$collectLong$f3e0ed1$1(this.function, this.collection, each, occurrences);
    }
}
