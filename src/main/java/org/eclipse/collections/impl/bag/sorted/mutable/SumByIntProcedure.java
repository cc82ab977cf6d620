/*
 * Serializable ObjectIntProcedure holding a MutableObjectLongMap, a Function and an IntFunction,
 * and each element and int are passed with all three to an UnmodifiableSortedBag static method.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class SumByIntProcedure
        implements ObjectIntProcedure, Serializable {
    /**
     * The same map is passed on every call and held by reference, so entries the delegate writes
     * into it persist between calls and are seen by the caller who supplied it.
     */
    private final MutableObjectLongMap map;
    private final Function function;
    private final IntFunction intFunction;

    public SumByIntProcedure(MutableObjectLongMap map, Function function, IntFunction intFunction) {
        this.map = map;
        this.function = function;
        this.intFunction = intFunction;
    }

    public final void value(Object each, int index) {
        UnmodifiableSortedBag._lambda$sumByInt$4e1e0c5a$1(this.map, this.function, this.intFunction, each, index);
    }
}
