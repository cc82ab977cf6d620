/*
 * Adapts an IntIntToObjectFunction and an int array to IntToObjectFunction. Each valueOf call
 * passes them and the int argument to a static method of OrderedIntIterable and returns that
 * object unchanged.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction;

public final class OrderedIntIterableCollectWithIndexFunction2 implements IntToObjectFunction, Serializable
{
    /**
     * Because the class is Serializable, this function must also be serializable for an instance
     * to be written out.
     */
    public final IntIntToObjectFunction function;
    public final int[] indexes;

    public OrderedIntIterableCollectWithIndexFunction2(IntIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    /**
     * @see OrderedIntIterable#_lambda$collectWithIndex$a4224f78$1(IntIntToObjectFunction, int[], int)
     */
    @Override
    public final Object valueOf(int value)
    {
        return OrderedIntIterable._lambda$collectWithIndex$a4224f78$1(this.function, this.indexes, value);
    }
}
