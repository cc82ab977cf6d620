/*
 * Lets an IntIntToObjectFunction and an int array serve as a one-argument IntToObjectFunction.
 * valueOf hands the function, the array and each int to a static helper on ImmutableIntStack$_CC
 * and returns the helper's object without change.
 */
package org.eclipse.collections.api.stack.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction$_CC;

public final class ImmutableIntStackCollectWithIndexFunction implements IntToObjectFunction, Serializable
{
    public final IntIntToObjectFunction function;
    /**
     * The same array object the caller passed in, so state kept in it is visible across valueOf
     * calls.
     */
    public final int[] indexes;

    public ImmutableIntStackCollectWithIndexFunction(IntIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object apply(int each)
    {
        return IntToObjectFunction$_CC.$default$apply(this, each);
    }

    @Override
    public final Object valueOf(int each)
    {
        return ImmutableIntStack$_CC._lambda$collectWithIndex$9584e261$1(this.function, this.indexes, each);
    }
}
