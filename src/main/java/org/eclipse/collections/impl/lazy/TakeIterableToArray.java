/*
 * Indexed procedure that forwards each element and its index, with a captured result array, to
 * TakeIterable.toArrayValue, so a forEachWithIndex pass can fill that array.
 */
package org.eclipse.collections.impl.lazy;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class TakeIterableToArray implements ObjectIntProcedure, Serializable
{
    /**
     * The array the constructor received, not a copy, so the caller sees whatever toArrayValue
     * writes into it.
     */
    public final Object[] result;

    public TakeIterableToArray(Object[] result)
    {
        this.result = result;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        TakeIterable.toArrayValue(this.result, each, index);
    }
}
