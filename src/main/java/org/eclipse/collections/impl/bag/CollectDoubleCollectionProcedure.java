/*
 * Expands counted objects into double values. Each call computes one double from the object and
 * appends it to the shared target collection as many times as the int argument says.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

final class CollectDoubleCollectionProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final DoubleFunction function;
    private final MutableDoubleCollection collection;

    CollectDoubleCollectionProcedure(DoubleFunction function, MutableDoubleCollection collection)
    {
        this.function = function;
        this.collection = collection;
    }

    public void value(Object object, int index)
    {
        // The function is applied once per call rather than once per copy. A count of 2 appends
        // the same double twice, and zero or a negative count appends nothing.
        double result = this.function.doubleValueOf(object);
        for (int i = 0; i < index; i++)
        {
            this.collection.add(result);
        }
    }
}
