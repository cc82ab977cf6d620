/*
 * Flat-maps each distinct element to a DoubleIterable and adds each double to the target bag with
 * the source element's count, handing the per-double work to a DoubleBagOccurrenceProcedure bound
 * to that bag and count.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.DoubleIterable;
import org.eclipse.collections.api.bag.primitive.MutableDoubleBag;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class FlatCollectDoubleBagProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;

    private final Function function;
    private final MutableDoubleBag bag;

    FlatCollectDoubleBagProcedure(
            Function function,
            MutableDoubleBag bag)
    {
        this.function = function;
        this.bag = bag;
    }

    public void value(Object object, int index)
    {
        // A new DoubleBagOccurrenceProcedure is made on each call because the count differs from
        // one element to the next.
        Object result = this.function.valueOf(object);
        ((DoubleIterable) result).forEach(new DoubleBagOccurrenceProcedure(this.bag, index));
    }
}
