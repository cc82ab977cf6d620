/*
 * Stateless singleton Function that turns a RegisteredReader into the object returned by its
 * getReader().
 */
package io.opentelemetry.sdk.metrics;

import io.opentelemetry.sdk.metrics.internal.export.RegisteredReader;

import java.util.function.Function;
import j$.util.function.Function$_CC;

public final class ReaderExtractor implements Function {
  public static final ReaderExtractor INSTANCE
    = new ReaderExtractor();

  @Override
  public final Object apply (
    final Object reader
  ) {
    // A null element throws NullPointerException at the getReader call. Any other type fails the
    // cast with ClassCastException.
    return ((RegisteredReader) reader).getReader();
  }

  @Override 
  public Function andThen(Function function) {
    // andThen and compose delegate to the Function$_CC default helpers.
    return Function$_CC.$default$andThen(this, function);
  }

  @Override 
  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }

  private ReaderExtractor() {
    super();
  }
}
