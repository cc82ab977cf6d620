/*
 * Serializable ObjectIntProcedure holding a MutableObjectLongMap, a Function and a LongFunction,
 * and forwarding them with each element and int to an UnmodifiableSortedBag static method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class SumByLongProcedure
        implements ObjectIntProcedure, Serializable {
    /**
     * The one map instance is passed on every call, so entries the delegate puts in it persist and
     * are visible to whoever supplied the map.
     */
    private final MutableObjectLongMap map;
    private final Function function;
    /**
     * Used only by the delegate, since this class never calls it itself.
     */
    private final LongFunction longFunction;

    public SumByLongProcedure(MutableObjectLongMap map, Function function, LongFunction longFunction) {
        this.map = map;
        this.function = function;
        this.longFunction = longFunction;
    }

    public final void value(Object each, int index) {
        UnmodifiableSortedBag._lambda$sumByLong$df255216$1(
                this.map, this.function, this.longFunction, each, index);
    }
}
