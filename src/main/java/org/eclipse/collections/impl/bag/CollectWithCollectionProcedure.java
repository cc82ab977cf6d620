/*
 * Maps each distinct element together with a fixed extra parameter and adds the result to a plain
 * collection once per occurrence, because a java.util.Collection has no method to add a value with
 * a count.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class CollectWithCollectionProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final Function2 function;
    private final Object parameter;
    private final Collection collection;

    CollectWithCollectionProcedure(
            Function2 function,
            Object parameter,
            Collection collection)
    {
        this.function = function;
        this.parameter = parameter;
        this.collection = collection;
    }

    public void value(Object object, int index)
    {
        // The function is called again on every pass, so a count of 3 calls it 3 times and a count
        // of zero adds nothing.
        for (int i = 0; i < index; i++)
        {
            this.collection.add(this.function.value(object, this.parameter));
        }
    }
}
