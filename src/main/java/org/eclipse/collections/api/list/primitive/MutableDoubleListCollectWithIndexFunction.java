/*
 * Exposes a double-and-int function as a serializable DoubleToObjectFunction: valueOf forwards the
 * function, the index array and the value to a static MutableDoubleList$_CC helper, and apply
 * takes the interface default.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction$_CC;

public final class MutableDoubleListCollectWithIndexFunction
        implements DoubleToObjectFunction, Serializable
{
    public final DoubleIntToObjectFunction function;
    /**
     * The array is stored by reference, not copied, so any change the helper makes to it lasts
     * across calls and is seen by the caller.
     */
    public final int[] indexes;

    public MutableDoubleListCollectWithIndexFunction(DoubleIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(double value)
    {
        return MutableDoubleList$_CC._lambda$collectWithIndex$42bcf4d7$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(double value)
    {
        return DoubleToObjectFunction$_CC.$default$apply(this, value);
    }
}
