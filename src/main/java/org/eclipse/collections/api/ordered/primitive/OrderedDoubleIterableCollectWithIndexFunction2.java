/*
 * Wraps a DoubleIntToObjectFunction and an int array as a DoubleToObjectFunction. Each valueOf
 * call forwards both, with the double argument, to a static OrderedDoubleIterable method and
 * returns its result as is.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction;

public final class OrderedDoubleIterableCollectWithIndexFunction2 implements DoubleToObjectFunction, Serializable
{
    /**
     * Serializing an instance writes this function too, so serialization fails unless the
     * function's runtime class is serializable.
     */
    public final DoubleIntToObjectFunction function;
    public final int[] indexes;

    public OrderedDoubleIterableCollectWithIndexFunction2(DoubleIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    /**
     * @see OrderedDoubleIterable#_lambda$collectWithIndex$5c7f5f0c$1(DoubleIntToObjectFunction, int[], double)
     */
    @Override
    public final Object valueOf(double value)
    {
        return OrderedDoubleIterable._lambda$collectWithIndex$5c7f5f0c$1(this.function, this.indexes, value);
    }
}
