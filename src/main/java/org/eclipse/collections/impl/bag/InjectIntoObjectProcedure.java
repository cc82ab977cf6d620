/*
 * Folds counted objects into a running value kept in slot 0 of a caller-supplied array. Each call
 * applies the two-argument function once per occurrence and stores the result back.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class InjectIntoObjectProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final Function2 function;
    private final Object[] objects;

    InjectIntoObjectProcedure(Object[] objects, Function2 function)
    {
        this.objects = objects;
        this.function = function;
    }

    public void value(Object each, int index)
    {
        // index is the number of occurrences of each
        for (int i = 0; i < index; i++)
        {
            // Slot 0 is read and overwritten on each step, so it must hold the seed before the
            // first call. For example, a count of 2 leaves f(f(acc, each), each) there.
            this.objects[0] = this.function.value(this.objects[0], each);
        }
    }
}
