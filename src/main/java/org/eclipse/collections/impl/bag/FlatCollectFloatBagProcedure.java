/*
 * Flat-maps each distinct element to a FloatIterable and adds each float to the target bag with
 * the source element's count; count 3 with two floats produced adds each of them 3 times.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.FloatIterable;
import org.eclipse.collections.api.bag.primitive.MutableFloatBag;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class FlatCollectFloatBagProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;

    private final Function function;
    private final MutableFloatBag bag;

    FlatCollectFloatBagProcedure(
            Function function,
            MutableFloatBag bag)
    {
        this.function = function;
        this.bag = bag;
    }

    public void value(Object object, int index)
    {
        // If the returned iterable is empty, nothing is added for this element.
        Object result = this.function.valueOf(object);
        ((FloatIterable) result).forEach(each -> this.bag.addOccurrences(each, index));
    }
}
