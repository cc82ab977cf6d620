/*
 * Supports flatCollectLong when the target is a MutableLongBag. Each item and its occurrence count
 * go, with the stored Function and the bag, to AbstractBag._lambda$flatCollectLong$5e18f03c$1.
 * This is a different static method from the one used by FlatCollectLongProcedure.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableLongBag;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * Collects the results of flatCollectLong into a bag.
 */
public final class FlatCollectLongBagProcedure implements ObjectIntProcedure, Serializable {
    public final Function function;
    public final MutableLongBag bag;

    public FlatCollectLongBagProcedure(Function longFunction, MutableLongBag longBag) {
        this.function = longFunction;
        this.bag = longBag;
    }

    /**
     * The bag and the function are kept as given, so the caller's bag is the one passed on for
     * every item.
     */
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$flatCollectLong$5e18f03c$1(this.function, this.bag, each, occurrences);
    }
}
