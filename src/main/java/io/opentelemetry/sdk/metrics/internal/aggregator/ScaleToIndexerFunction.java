/*
 * Adapts the scale-to-indexer step into a reusable Function object: apply passes the Integer scale
 * to Base2ExponentialHistogramIndexer._lambda$V3qj8wYlhuo87jBNJ3y81Fi9exw and returns whatever
 * that method yields, while andThen and compose forward to the Function$_CC defaults.
 */
package io.opentelemetry.sdk.metrics.internal.aggregator;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

/**
 * Singleton instance of the {@link Function} interface that maps a scale to a {@link
 * Base2ExponentialHistogramIndexer}.
 *
 * @see Base2ExponentialHistogramIndexer
 */
public final class ScaleToIndexerFunction implements Function<Integer, Base2ExponentialHistogramIndexer> {

    /**
     * Single shared instance; the class has no fields, so this one object serves every caller.
     */
    public static final ScaleToIndexerFunction INSTANCE =
        new ScaleToIndexerFunction();

    private ScaleToIndexerFunction () {

    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public Base2ExponentialHistogramIndexer apply(final Integer scale) {
        return Base2ExponentialHistogramIndexer._lambda$V3qj8wYlhuo87jBNJ3y81Fi9exw(scale);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

}
