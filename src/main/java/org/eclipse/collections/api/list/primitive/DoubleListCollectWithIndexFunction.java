/*
 * Turns a double-and-int function into a serializable DoubleToObjectFunction: valueOf passes the
 * stored function, the index array and the value to a static DoubleList$_CC helper, and apply uses
 * the interface default.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction$_CC;

public final class DoubleListCollectWithIndexFunction
        implements DoubleToObjectFunction, Serializable
{
    public final DoubleIntToObjectFunction function;
    /**
     * The array is kept by reference, not copied, so anything the helper writes into it outlives
     * the call and is shared with the caller.
     */
    public final int[] indexes;

    public DoubleListCollectWithIndexFunction(DoubleIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(double value)
    {
        return DoubleList$_CC._lambda$collectWithIndex$4a777823$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(double value)
    {
        return DoubleToObjectFunction$_CC.$default$apply(this, value);
    }
}
