/*
 * Turns the collectChar step into an ObjectIntProcedure that is called once per distinct item with
 * that item's occurrence count. Each call passes the stored CharFunction, the target
 * MutableCharCollection, the item and its count to AbstractBag._lambda$collectChar$5c592c45$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.CharFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

/**
 * Collects the results of collectChar.
 */
public final class CollectCharProcedure implements ObjectIntProcedure, Serializable {
    public final CharFunction function;
    public final MutableCharCollection collection;

    public CollectCharProcedure(CharFunction charFunction, MutableCharCollection newCollection) {
        this.function = charFunction;
        this.collection = newCollection;
    }

    /**
     * The occurrences argument is passed on unchanged, so the static method sees both the item and
     * how many times it occurs.
     */
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$collectChar$5c592c45$1(this.function, this.collection, each, occurrences);
    }
}
