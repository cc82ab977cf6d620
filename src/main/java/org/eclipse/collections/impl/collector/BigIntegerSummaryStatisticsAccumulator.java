/*
 * Accumulator step that feeds elements into a BigIntegerSummaryStatistics container. accept passes
 * the BigInteger-producing function, the statistics object and the element to a static Collectors2
 * helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.math.BigInteger;

import org.eclipse.collections.api.block.function.Function;

public final class BigIntegerSummaryStatisticsAccumulator<T> implements BiConsumer<BigIntegerSummaryStatistics, T> {
    /**
     * Maps each element to the BigInteger handed to the helper. It is fixed at construction and
     * reused for every element.
     */
    public final Function<? super T, BigInteger> f$0;

    public BigIntegerSummaryStatisticsAccumulator(Function<? super T, BigInteger> function) {
        this.f$0 = function;
    }

    @Override
    public final void accept(BigIntegerSummaryStatistics statistics, T each) {
        Collectors2._lambda$summarizingBigInteger$83(f$0, statistics, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
