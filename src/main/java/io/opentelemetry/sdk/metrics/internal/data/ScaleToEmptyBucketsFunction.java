/*
 * Wraps the scale-to-empty-buckets step as a reusable Function: apply hands the Integer scale to
 * EmptyExponentialHistogramBuckets._lambda$get$0 and returns its result, and andThen and compose
 * forward to the Function$_CC defaults, so only apply carries behavior.
 */
package io.opentelemetry.sdk.metrics.internal.data;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

/**
 * Singleton instance of the {@link Function} interface that maps a scale to {@link
 * EmptyExponentialHistogramBuckets}.
 *
 * @see EmptyExponentialHistogramBuckets
 */
public final class ScaleToEmptyBucketsFunction implements
    Function<Integer, EmptyExponentialHistogramBuckets> {

    /**
     * Shared, fieldless instance; callers must use this because the constructor is private.
     */
    public static final ScaleToEmptyBucketsFunction INSTANCE =
        new ScaleToEmptyBucketsFunction();

    private ScaleToEmptyBucketsFunction() {

    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public EmptyExponentialHistogramBuckets apply(final Integer scale) {
        return EmptyExponentialHistogramBuckets._lambda$get$0(scale);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

}
