/*
 * Converts an IntIntToObjectFunction plus an int array into an IntToObjectFunction. valueOf sends
 * both and its int argument to a static ReversibleIntIterable method and returns that object as
 * is.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction;

public final class ReversibleIntIterableCollectWithIndexFunction implements IntToObjectFunction, Serializable
{
    public final IntIntToObjectFunction function;
    /**
     * A final reference to a mutable array, so elements can differ from one valueOf call to the
     * next.
     */
    public final int[] indexes;

    public ReversibleIntIterableCollectWithIndexFunction(IntIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    /**
     * @see ReversibleIntIterable#_lambda$collectWithIndex$26b04a3d$1(IntIntToObjectFunction, int[], int)
     */
    @Override
    public final Object valueOf(int value)
    {
        return ReversibleIntIterable._lambda$collectWithIndex$26b04a3d$1(this.function, this.indexes, value);
    }
}
