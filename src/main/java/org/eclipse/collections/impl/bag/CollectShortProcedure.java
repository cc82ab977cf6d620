/*
 * Gives collectShort an ObjectIntProcedure that is called per item with its occurrence count. Each
 * call passes the target MutableShortBag, the ShortFunction, the item and the count to
 * AbstractBag._lambda$collectShort$1552b726$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableShortBag;
import org.eclipse.collections.api.block.function.primitive.ShortFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * Collects the results of collectShort.
 */
public final class CollectShortProcedure implements ObjectIntProcedure, Serializable {
    public final MutableShortBag bag;
    public final ShortFunction function;

    public CollectShortProcedure(MutableShortBag newBag, ShortFunction shortFunction) {
        this.bag = newBag;
        this.function = shortFunction;
    }

    /**
     * The argument order, bag then function, follows the static method and not the field names.
     */
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$collectShort$1552b726$1(this.bag, this.function, each, occurrences);
    }
}
