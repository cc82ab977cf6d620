/*
 * A combiner for two BigDecimalSummaryStatistics values. It calls merge on the first with the
 * second as argument and returns whatever merge returns. With no fields, the one shared INSTANCE
 * is enough for every caller.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import java.util.function.BinaryOperator;
import java.util.function.Function;

public final class BigDecimalSummaryStatisticsMerger
        implements BinaryOperator<BigDecimalSummaryStatistics>
{
    public static final BigDecimalSummaryStatisticsMerger INSTANCE = new BigDecimalSummaryStatisticsMerger();

    private BigDecimalSummaryStatisticsMerger()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final BigDecimalSummaryStatistics apply(BigDecimalSummaryStatistics stats1, BigDecimalSummaryStatistics stats2)
    {
        BigDecimalSummaryStatistics result = stats1;
        BigDecimalSummaryStatistics second = stats2;
        // stats1 is the receiver. Whether it is changed in place or a new object comes back
        // depends on merge, not on this method.
        BigDecimalSummaryStatistics resultX = result.merge(second);
        return resultX;
    }
}
