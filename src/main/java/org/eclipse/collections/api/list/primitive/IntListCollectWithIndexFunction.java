/*
 * Makes an int-and-int function usable as a serializable IntToObjectFunction: valueOf sends the
 * function, the index array and the value to a static IntList$_CC helper, and apply relies on the
 * interface default.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction$_CC;

public final class IntListCollectWithIndexFunction
        implements IntToObjectFunction, Serializable
{
    public final IntIntToObjectFunction function;
    /**
     * The array is stored by reference, so the helper's changes to it outlive each call and are
     * visible to the caller.
     */
    public final int[] indexes;

    public IntListCollectWithIndexFunction(IntIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(int value)
    {
        return IntList$_CC._lambda$collectWithIndex$47f01f2b$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(int value)
    {
        return IntToObjectFunction$_CC.$default$apply(this, value);
    }
}
