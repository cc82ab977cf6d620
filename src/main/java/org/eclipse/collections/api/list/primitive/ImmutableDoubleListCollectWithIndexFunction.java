/*
 * Wraps a double-and-int function as a serializable DoubleToObjectFunction whose valueOf sends the
 * function, the index array and the value to a static ImmutableDoubleList$_CC helper. Its apply
 * goes through the interface default instead.
 */
package org.eclipse.collections.api.list.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction$_CC;

public final class ImmutableDoubleListCollectWithIndexFunction
        implements DoubleToObjectFunction, Serializable
{
    public final DoubleIntToObjectFunction function;
    /**
     * Only the reference is stored, so the helper reads and writes the same array the creator
     * passed in, across every call on this instance.
     */
    public final int[] indexes;

    public ImmutableDoubleListCollectWithIndexFunction(DoubleIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object valueOf(double value)
    {
        return ImmutableDoubleList$_CC._lambda$collectWithIndex$14e75733$1(this.function, this.indexes, value);
    }

    @Override
    public Object apply(double value)
    {
        return DoubleToObjectFunction$_CC.$default$apply(this, value);
    }
}
