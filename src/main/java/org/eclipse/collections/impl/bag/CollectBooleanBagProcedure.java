/*
 * Maps each object to a boolean and adds it to the captured bag, using the int argument as a
 * count.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableBooleanBag;
import org.eclipse.collections.api.block.function.primitive.BooleanFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class CollectBooleanBagProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;

    private final BooleanFunction function;
    private final MutableBooleanBag bag;

    CollectBooleanBagProcedure(MutableBooleanBag bag, BooleanFunction function)
    {
        this.bag = bag;
        this.function = function;
    }

    public void value(Object each, int index)
    {
        // The int named index is the count: with ("a", 3) and a function returning true, three
        // occurrences of true are added.
        this.bag.addOccurrences(this.function.booleanValueOf(each), index);
    }
}
