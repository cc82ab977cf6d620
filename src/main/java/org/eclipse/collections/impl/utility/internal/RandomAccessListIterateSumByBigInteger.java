/*
 * Wraps a captured key function and zero value as a serializable Function from a BigInteger
 * accumulator to an Object result. valueOf passes both captured fields and the accumulator to
 * RandomAccessListIterate._lambda$sumByBigInteger$8bd25886$1, and apply, andThen and compose hand
 * this to static helpers in the Function$_CC classes.
 */
package org.eclipse.collections.impl.utility.internal;

import j$.util.function.Function$_CC;

import java.io.Serializable;
import java.math.BigInteger;

import org.eclipse.collections.api.block.function.Function;

public final class RandomAccessListIterateSumByBigInteger<K, V> implements Function<BigInteger, Object>, Serializable
{
    /**
     * Both fields are set once by the constructor with no null check, and serializing this object
     * needs each of them to be serializable or null.
     */
    public final Function<? super V, K> function;
    public final Object zeroValue;

    public RandomAccessListIterateSumByBigInteger(Function<? super V, K> function, Object zeroValue)
    {
        this.function = function;
        this.zeroValue = zeroValue;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public Object apply(BigInteger accum)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, accum);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }

    public Object valueOf(BigInteger accum)
    {
        return RandomAccessListIterate._lambda$sumByBigInteger$8bd25886$1(this.function, this.zeroValue, accum);
    }
}
