/*
 * Supports flatCollectInt as an ObjectIntProcedure. It holds an untyped Function and the
 * MutableIntCollection to fill, and each call forwards them with the item and its occurrence count
 * to AbstractBag._lambda$flatCollectInt$1e2aa90a$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

/**
 * Collects the results of flatCollectInt.
 */
public final class FlatCollectIntProcedure implements ObjectIntProcedure, Serializable {
    public final Function function;
    public final MutableIntCollection collection;

    public FlatCollectIntProcedure(Function intFunction, MutableIntCollection intCollection) {
        this.function = intFunction;
        this.collection = intCollection;
    }

    /**
     * Any exception from the function or the collection surfaces here, since the call adds no
     * handling of its own.
     */
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$flatCollectInt$1e2aa90a$1(this.function, this.collection, each, occurrences);
    }
}
