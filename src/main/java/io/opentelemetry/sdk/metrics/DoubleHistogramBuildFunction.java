/*
 * Stateless BiFunction that returns what
 * SdkDoubleHistogram.SdkDoubleHistogramBuilder._lambda$build$0 returns for an InstrumentDescriptor
 * and a WriteableMetricStorage. It holds no fields, so the one private-constructed INSTANCE can be
 * shared freely.
 */
package io.opentelemetry.sdk.metrics;

import io.opentelemetry.sdk.metrics.internal.descriptor.InstrumentDescriptor;
import io.opentelemetry.sdk.metrics.internal.state.WriteableMetricStorage;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.Function;

public final class DoubleHistogramBuildFunction implements BiFunction {
  public static final DoubleHistogramBuildFunction INSTANCE
    = new DoubleHistogramBuildFunction();

  @Override
  public final Object apply (
    final Object f,
    final Object s
  ) {
    // Expects the descriptor first and the storage second; any other types or order make a cast
    // throw ClassCastException.
    return SdkDoubleHistogram.SdkDoubleHistogramBuilder._lambda$build$0((InstrumentDescriptor) f,
        (WriteableMetricStorage) s);
  }

  @Override 
  public BiFunction andThen(Function function) {
    return BiFunction$_CC.$default$andThen(this, function);
  }

  private DoubleHistogramBuildFunction() {
    super();
  }
}
