/*
 * Writes each object it receives into the held array at the index passed with it; an index outside
 * the array's bounds throws ArrayIndexOutOfBoundsException.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class ShortObjectHashMapToArrayProcedure implements ObjectIntProcedure, Serializable
{
    public final Object[] array;

    public ShortObjectHashMapToArrayProcedure(Object[] array)
    {
        this.array = array;
    }

    @Override
    public void value(Object each, int index)
    {
        this.array[index] = each;
    }
}
