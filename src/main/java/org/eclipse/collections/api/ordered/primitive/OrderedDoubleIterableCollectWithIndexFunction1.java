/*
 * Turns a DoubleIntToObjectFunction plus an int array into a plain DoubleToObjectFunction. valueOf
 * hands the stored function, the stored array and each incoming double to a static method on
 * OrderedDoubleIterable, and returns whatever that method gives back.
 */
package org.eclipse.collections.api.ordered.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction;

public final class OrderedDoubleIterableCollectWithIndexFunction1 implements DoubleToObjectFunction, Serializable
{
    public final DoubleIntToObjectFunction function;
    /**
     * Stored by reference rather than copied, so element changes persist between calls.
     */
    public final int[] indexes;

    public OrderedDoubleIterableCollectWithIndexFunction1(DoubleIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    /**
     * @see OrderedDoubleIterable#_lambda$collectWithIndex$aaaab3ff$1(DoubleIntToObjectFunction, int[], double)
     */
    @Override
    public final Object valueOf(double value)
    {
        return OrderedDoubleIterable._lambda$collectWithIndex$aaaab3ff$1(this.function, this.indexes, value);
    }
}
