/*
 * Stateless Function singleton that widens a boxed Long into a boxed Double.
 */
package io.opentelemetry.sdk.metrics;

import java.util.function.Function;
import j$.util.function.Function$_CC;

public final class LongToDoubleConverter implements Function {
  public static final LongToDoubleConverter INSTANCE
    = new LongToDoubleConverter();

  @Override
  public final Object apply (
    final Object it
  ) {
    // For example, Long 7 becomes 7.0. Values above 2^53 in size may round to the nearest double,
    // and a null input throws NullPointerException on unboxing.
    return ((Long) it).doubleValue();
  }

  @Override 
  public Function andThen(Function function) {
    // andThen and compose both delegate to the Function$_CC default helpers.
    return Function$_CC.$default$andThen(this, function);
  }

  @Override 
  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }

  private LongToDoubleConverter() {
    super();
  }
}
