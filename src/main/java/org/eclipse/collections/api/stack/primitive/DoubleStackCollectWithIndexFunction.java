/*
 * Lets a DoubleIntToObjectFunction and an int array stand in for a one-argument
 * DoubleToObjectFunction. Each valueOf call hands the stored function, the stored array and the
 * incoming double to a static helper on DoubleStack$_CC, and returns that helper's result
 * unchanged.
 */
package org.eclipse.collections.api.stack.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction$_CC;

public final class DoubleStackCollectWithIndexFunction implements DoubleToObjectFunction, Serializable
{
    public final DoubleIntToObjectFunction function;
    /**
     * Holds the caller's array itself, not a copy, so every valueOf call reads and writes the same
     * contents the caller sees.
     */
    public final int[] indexes;

    public DoubleStackCollectWithIndexFunction(DoubleIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object apply(double each)
    {
        return DoubleToObjectFunction$_CC.$default$apply(this, each);
    }

    @Override
    public final Object valueOf(double each)
    {
        return DoubleStack$_CC._lambda$collectWithIndex$af9583f5$1(this.function, this.indexes, each);
    }
}
