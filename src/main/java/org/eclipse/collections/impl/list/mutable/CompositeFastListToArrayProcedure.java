/*
 * Index-aware procedure that fills a shared array by passing the array, the element and its index
 * to CompositeFastList.toArrayElement.
 */
package org.eclipse.collections.impl.list.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CompositeFastListToArrayProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * The given array is stored by reference, not copied, so writes made through value land in the
     * caller's array.
     */
    public final Object[] array;

    public CompositeFastListToArrayProcedure(Object[] array)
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
        CompositeFastList.toArrayElement(this.array, each, index);
    }
}
