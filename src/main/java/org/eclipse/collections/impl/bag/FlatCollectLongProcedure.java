/*
 * Supports flatCollectLong when the target is any MutableLongCollection. It pairs an untyped
 * Function with that collection and, for each item and its occurrence count, calls
 * AbstractBag._lambda$flatCollectLong$94674477$1. The bag-targeted variant uses a separate method.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

/**
 * Collects the results of flatCollectLong into a collection.
 */
public final class FlatCollectLongProcedure implements ObjectIntProcedure, Serializable {
    public final Function function;
    public final MutableLongCollection collection;

    public FlatCollectLongProcedure(Function longFunction, MutableLongCollection longCollection) {
        this.function = longFunction;
        this.collection = longCollection;
    }

    /**
     * The item and its occurrences pass through unchanged, so the static method sees each count
     * exactly as the caller supplied it.
     */
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$flatCollectLong$94674477$1(this.function, this.collection, each, occurrences);
    }
}
