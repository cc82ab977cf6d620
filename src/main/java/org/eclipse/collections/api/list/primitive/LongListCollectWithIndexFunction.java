/*
 * Makes a long-and-int function usable as a serializable LongToObjectFunction: valueOf sends the
 * function, the index array and the value to a static LongList$_CC helper, and apply relies on the
 * interface default.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction$_CC;

public final class LongListCollectWithIndexFunction
        implements LongToObjectFunction, Serializable
{
    public final LongIntToObjectFunction function;
    /**
     * The array is held by reference, so anything the helper writes into it lasts beyond the call
     * and is shared with the caller.
     */
    public final int[] indexes;

    public LongListCollectWithIndexFunction(LongIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(long value)
    {
        return LongList$_CC._lambda$collectWithIndex$ed08da78$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(long value)
    {
        return LongToObjectFunction$_CC.$default$apply(this, value);
    }
}
