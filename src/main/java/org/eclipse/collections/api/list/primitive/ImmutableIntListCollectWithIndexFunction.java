/*
 * Adapts an int-and-int function into a serializable IntToObjectFunction: valueOf forwards the
 * function, the index array and the value to a static ImmutableIntList$_CC helper, and apply uses
 * the interface default.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction$_CC;

public final class ImmutableIntListCollectWithIndexFunction
        implements IntToObjectFunction, Serializable
{
    public final IntIntToObjectFunction function;
    /**
     * The array is held by reference without copying, so the helper's reads and writes go to the
     * caller's own array on every call.
     */
    public final int[] indexes;

    public ImmutableIntListCollectWithIndexFunction(IntIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(int value)
    {
        return ImmutableIntList$_CC._lambda$collectWithIndex$646012e3$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(int value)
    {
        return IntToObjectFunction$_CC.$default$apply(this, value);
    }
}
