/*
 * Converts a LongIntToObjectFunction plus an int array into a one-argument LongToObjectFunction.
 * valueOf passes both, along with the long it receives, to a static OrderedLongIterable method and
 * returns that object.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;

public final class OrderedLongIterableCollectWithIndexFunction1 implements LongToObjectFunction, Serializable
{
    public final LongIntToObjectFunction function;
    /**
     * Shared with the caller by reference, so element changes outlast a single valueOf call.
     */
    public final int[] indexes;

    public OrderedLongIterableCollectWithIndexFunction1(LongIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    /**
     * @see OrderedLongIterable#_lambda$collectWithIndex$fcaf1e21$1(LongIntToObjectFunction, int[], long)
     */
    @Override
    public final Object valueOf(long value)
    {
        return OrderedLongIterable._lambda$collectWithIndex$fcaf1e21$1(this.function, this.indexes, value);
    }
}
