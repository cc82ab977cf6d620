/*
 * Lets a LongIntToObjectFunction and an int array stand in for a one-argument
 * LongToObjectFunction. Each valueOf call hands the stored function, the stored array and the long
 * to a static helper on MutableLongStack$_CC and returns that helper's result unchanged.
 */
package org.eclipse.collections.api.stack.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongIntToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;
import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction$_CC;

public final class MutableLongStackCollectWithIndexFunction implements LongToObjectFunction, Serializable
{
    public final LongIntToObjectFunction function;
    /**
     * Holds the caller's own array, not a copy, so its contents are shared by all valueOf calls.
     */
    public final int[] indexes;

    public MutableLongStackCollectWithIndexFunction(LongIntToObjectFunction function, int[] indexes)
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
        return MutableLongStack$_CC._lambda$collectWithIndex$a654f518$1(this.function, this.indexes, each);
    }
}
