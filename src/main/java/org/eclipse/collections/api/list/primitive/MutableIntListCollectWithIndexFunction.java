/*
 * Exposes an int-and-int function as a serializable IntToObjectFunction: valueOf forwards the
 * function, the index array and the value to a static MutableIntList$_CC helper, and apply takes
 * the interface default.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction$_CC;

public final class MutableIntListCollectWithIndexFunction
        implements IntToObjectFunction, Serializable
{
    public final IntIntToObjectFunction function;
    /**
     * Held by reference, so the helper works on the caller's own array and any change it makes
     * lasts between calls.
     */
    public final int[] indexes;

    public MutableIntListCollectWithIndexFunction(IntIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(int value)
    {
        return MutableIntList$_CC._lambda$collectWithIndex$757d7087$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(int value)
    {
        return IntToObjectFunction$_CC.$default$apply(this, value);
    }
}
