/*
 * Adapts a long-and-int function into a serializable LongToObjectFunction: valueOf forwards the
 * function, the index array and the value to a static ImmutableLongList$_CC helper, and apply uses
 * the interface default.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction$_CC;

public final class ImmutableLongListCollectWithIndexFunction
        implements LongToObjectFunction, Serializable
{
    public final LongIntToObjectFunction function;
    /**
     * The array is held by reference, so the helper works on the caller's own array and any change
     * it makes lasts across calls.
     */
    public final int[] indexes;

    public ImmutableLongListCollectWithIndexFunction(LongIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(long value)
    {
        return ImmutableLongList$_CC._lambda$collectWithIndex$a8a00d3e$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(long value)
    {
        return LongToObjectFunction$_CC.$default$apply(this, value);
    }
}
