/*
 * Wraps an ObjectIntToObjectFunction and an int array as a one-argument Function for use in a
 * SortedBag operation. valueOf passes both stored values and each element to a static helper on
 * SortedBag$_CC, and andThen, apply and compose reuse the shared default implementations.
 */
package org.eclipse.collections.api.bag.sorted;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.ObjectIntToObjectFunction;

public final class SortedBagCollectWithIndexFunction implements Function, Serializable
{
    public final ObjectIntToObjectFunction function;
    /**
     * Stored as the same array object the caller passed in, so any contents written by the helper
     * or by the caller persist from one valueOf call to the next.
     */
    public final int[] ints;

    public SortedBagCollectWithIndexFunction(ObjectIntToObjectFunction function, int[] ints)
    {
        this.function = function;
        this.ints = ints;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function after)
    {
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object object)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, object);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public final Object valueOf(Object object)
    {
        return SortedBag$_CC._lambda$collectWithIndex$b1f538d9$1(function, ints, object);
    }
}
