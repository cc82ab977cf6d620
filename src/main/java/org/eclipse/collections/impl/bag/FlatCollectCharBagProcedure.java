/*
 * Flat-maps each distinct element to a CharIterable and adds every char of it to the target bag
 * with the source element's count; an element seen twice that yields 'a' and 'b' adds 'a' twice
 * and 'b' twice.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.CharIterable;
import org.eclipse.collections.api.bag.primitive.MutableCharBag;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class FlatCollectCharBagProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;

    private final Function function;
    private final MutableCharBag bag;

    FlatCollectCharBagProcedure(
            Function function,
            MutableCharBag bag)
    {
        this.function = function;
        this.bag = bag;
    }

    public void value(Object object, int index)
    {
        // The function must return a CharIterable, or the cast below throws ClassCastException.
        Object result = this.function.valueOf(object);
        ((CharIterable) result).forEach(each -> this.bag.addOccurrences(each, index));
    }
}
