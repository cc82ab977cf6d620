/*
 * Wraps a LongIntToObjectFunction and an int array as a LongToObjectFunction. Each valueOf call
 * forwards them and its long argument to a static method on OrderedLongIterable, returning the
 * result unchanged.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;

public final class OrderedLongIterableCollectWithIndexFunction2 implements LongToObjectFunction, Serializable
{
    /**
     * Written out with the instance on serialization, which therefore fails unless this function's
     * class is serializable.
     */
    public final LongIntToObjectFunction function;
    public final int[] indexes;

    public OrderedLongIterableCollectWithIndexFunction2(LongIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    /**
     * @see OrderedLongIterable#_lambda$collectWithIndex$ff6cb894$1(LongIntToObjectFunction, int[], long)
     */
    @Override
    public final Object valueOf(long value)
    {
        return OrderedLongIterable._lambda$collectWithIndex$ff6cb894$1(this.function, this.indexes, value);
    }
}
