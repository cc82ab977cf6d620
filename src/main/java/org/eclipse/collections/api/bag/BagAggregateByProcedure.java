/*
 * Adapts an aggregate-by step to the ObjectIntProcedure callback, so it can be passed to code that
 * visits each item together with an int. The constructor captures a key function, a target map, a
 * zero-value factory and an accumulator. Every value call passes those four, unchanged and in that
 * order, plus the item and the int, to a static helper on Bag$_CC. Because the map reference is
 * final, all calls on one instance share the same map.
 */
package org.eclipse.collections.api.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.map.MutableMapIterable;

/**
 * Serializing an instance also serializes all four captured fields, so it fails with
 * NotSerializableException if any of them is not serializable.
 */
public final class BagAggregateByProcedure implements ObjectIntProcedure, Serializable {
    public final Function2 accumulator;
    public final Function keyFunction;
    public final MutableMapIterable map;
    public final Function0 zeroValueFactory;

    /**
     * The parameters arrive as key function, map, zero factory, then accumulator, which differs
     * from the field declaration order, so callers must keep this order.
     */
    public BagAggregateByProcedure(Function function, MutableMapIterable mutableMapIterable, Function0 function0, Function2 function2) {
        this.keyFunction = function;
        this.map = mutableMapIterable;
        this.zeroValueFactory = function0;
        this.accumulator = function2;
    }

    @Override
    public void accept(Object obj, int i) {
        // This method does no work of its own; it hands this procedure and both arguments to the
        // default accept helper in ObjectIntProcedure$_CC.
        ObjectIntProcedure$_CC.$default$accept(this, obj, i);
    }

    @Override
    public final void value(Object obj, int i) {
        Bag$_CC._lambda$aggregateBy$c0d0b529$1(this.keyFunction, this.map, this.zeroValueFactory, this.accumulator, obj, i);
    }
}
