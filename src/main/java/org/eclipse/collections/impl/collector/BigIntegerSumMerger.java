/*
 * Joins two partial BigInteger sums by adding them. BigInteger values are arbitrary-precision, so
 * the total never overflows.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import java.util.function.BinaryOperator;
import java.util.function.Function;

import java.math.BigInteger;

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
        // For example, 5 and 7 give 12. A null in either argument throws NullPointerException.
        return value1.add(value2);
    }
}
