/*
 * Lets a LongIntToObjectFunction and an int array stand in for a one-argument
 * LongToObjectFunction. Each valueOf call passes the function, the array and the long to a static
 * helper on LongStack$_CC and returns that helper's object as is.
 */
package org.eclipse.collections.api.stack.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction$_CC;

public final class LongStackCollectWithIndexFunction implements LongToObjectFunction, Serializable
{
    public final LongIntToObjectFunction function;
    /**
     * Holds the caller's own array rather than a copy, so its contents are shared by all valueOf
     * calls.
     */
    public final int[] indexes;

    public LongStackCollectWithIndexFunction(LongIntToObjectFunction function, int[] indexes)
    {
        this.function = function;
        this.indexes = indexes;
    }

    @Override
    public Object apply(long each)
    {
        return LongToObjectFunction$_CC.$default$apply(this, each);
    }

    @Override
    public final Object valueOf(long each)
    {
        return LongStack$_CC._lambda$collectWithIndex$5c43160a$1(this.function, this.indexes, each);
    }
}
