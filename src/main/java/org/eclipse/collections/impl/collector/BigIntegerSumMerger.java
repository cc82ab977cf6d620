package org.eclipse.collections.impl.collector;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

import java.math.BigInteger;

/**
 * Combiner for BigInteger sums. BigInteger never overflows, so merging partial sums from a
 * parallel stream gives the exact total.
 */
public final class BigIntegerSumMerger
        implements BinaryOperator<BigInteger>
{
    public static final BigIntegerSumMerger INSTANCE = new BigIntegerSumMerger();

    private BigIntegerSumMerger()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final BigInteger apply(BigInteger value1, BigInteger value2)
    {
        // A null partial sum throws NullPointerException.
        return value1.add(value2);
    }
}
