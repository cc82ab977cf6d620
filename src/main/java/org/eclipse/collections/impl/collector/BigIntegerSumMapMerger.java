/*
 * Combines two MutableMap partial results by passing parent and child, cast to raw types, to
 * Collectors2._lambda$sumByBigInteger$56 and returning its result.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.map.MutableMap;

public final class BigIntegerSumMapMerger implements BinaryOperator<MutableMap<?, ?>>
{
    public static final BigIntegerSumMapMerger INSTANCE = new BigIntegerSumMapMerger();

    private BigIntegerSumMapMerger()
    {
    }

    @Override
    public MutableMap<?, ?> apply(MutableMap<?, ?> parent, MutableMap<?, ?> child)
    {
        // The casts are unchecked, so no type check on keys or values happens at this point.
        return Collectors2._lambda$sumByBigInteger$56((MutableMap) parent, (MutableMap) child);
    }
}
