/*
 * Supports flatCollectDouble as an ObjectIntProcedure. It keeps a general Function rather than a
 * DoubleFunction, together with a MutableDoubleCollection to fill. Each item and its occurrence
 * count are forwarded with both to AbstractBag._lambda$flatCollectDouble$e4719ca2$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

/**
 * Collects the results of flatCollectDouble.
 */
public final class FlatCollectDoubleProcedure implements ObjectIntProcedure, Serializable {
    /**
     * Typed only as Function, so nothing here checks what kind of result it returns; the static
     * method receives it as is.
     */
    public final Function function;
    public final MutableDoubleCollection collection;

    public FlatCollectDoubleProcedure(Function doubleFunction, MutableDoubleCollection doubleCollection) {
        this.function = doubleFunction;
        this.collection = doubleCollection;
    }

    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$flatCollectDouble$e4719ca2$1(this.function, this.collection, each, occurrences);
    }
}
