/*
 * Index-aware procedure that writes elements into a shared array by passing the array, the element
 * and its index to CompositeFastList.toArrayElementAlt.
 */
package org.eclipse.collections.impl.list.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CompositeFastListToArrayAltProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * The given array is stored by reference, not copied, so the caller sees every write made
     * through value.
     */
    public final Object[] array;

    public CompositeFastListToArrayAltProcedure(Object[] array)
    {
        this.array = array;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public void value(Object each, int index)
    {
        CompositeFastList.toArrayElementAlt(this.array, each, index);
    }
}
