/*
 * Exposes a long-and-int function as a serializable LongToObjectFunction: valueOf forwards the
 * function, the index array and the value to a static MutableLongList$_CC helper, and apply takes
 * the interface default.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction$_CC;

public final class MutableLongListCollectWithIndexFunction
        implements LongToObjectFunction, Serializable
{
    public final LongIntToObjectFunction function;
    /**
     * The array is kept by reference, not copied, so anything the helper writes into it outlives
     * the call and is shared with the caller.
     */
    public final int[] indexes;

    public MutableLongListCollectWithIndexFunction(LongIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(long value)
    {
        return MutableLongList$_CC._lambda$collectWithIndex$bb216ba2$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(long value)
    {
        return LongToObjectFunction$_CC.$default$apply(this, value);
    }
}
