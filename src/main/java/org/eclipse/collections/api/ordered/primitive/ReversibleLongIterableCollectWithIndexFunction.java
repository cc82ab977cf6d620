/*
 * Adapts a LongIntToObjectFunction and an int array to LongToObjectFunction. Each valueOf call
 * passes them and the incoming long to a static method of ReversibleLongIterable and returns the
 * result unchanged.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;

public final class ReversibleLongIterableCollectWithIndexFunction implements LongToObjectFunction, Serializable
{
    /**
     * Because the class is Serializable, this function must be serializable as well for an
     * instance to be written out.
     */
    public final LongIntToObjectFunction function;
    public final int[] indexes;

    public ReversibleLongIterableCollectWithIndexFunction(LongIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    /**
     * @see ReversibleLongIterable#_lambda$collectWithIndex$caaecf18$1(LongIntToObjectFunction, int[], long)
     */
    @Override
    public final Object valueOf(long value)
    {
        return ReversibleLongIterable._lambda$collectWithIndex$caaecf18$1(this.function, this.indexes, value);
    }
}
