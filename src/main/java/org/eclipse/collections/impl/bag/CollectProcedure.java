/*
 * Object form of the collect step: an ObjectIntProcedure holding a Function and a plain
 * java.util.Collection. For each item and occurrence count it receives, it forwards all four to
 * AbstractBag._lambda$collect$b1bb5843$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * Collects the results of collect.
 */
public final class CollectProcedure implements ObjectIntProcedure, Serializable {
    public final Function function;
    /**
     * Any java.util.Collection can serve as the target, so it need not be one of this library's
     * own types.
     */
    public final Collection collection;

    public CollectProcedure(Function newFunction, Collection newCollection) {
        this.function = newFunction;
        this.collection = newCollection;
    }

    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$collect$b1bb5843$1(this.function, this.collection, each, occurrences);
    }
}
