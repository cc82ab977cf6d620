/*
 * Maps each distinct element, with a fixed extra parameter as the function's second argument, and
 * adds the result to the target bag, carrying over the element's count in a single call.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class CollectWithProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final Function2 function;
    private final Object parameter;
    private final MutableBagIterable iterable;

    CollectWithProcedure(MutableBagIterable iterable, Function2 function, Object parameter)
    {
        this.iterable = iterable;
        this.function = function;
        this.parameter = parameter;
    }

    public void value(Object object, int index)
    {
        // Unlike CollectWithCollectionProcedure, the function runs once per distinct element
        // whatever its count.
        this.iterable.addOccurrences(this.function.value(object, this.parameter), index);
    }
}
