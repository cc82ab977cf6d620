/*
 * Function bound to one SdkMeterProvider. It maps an InstrumentationScopeInfo to what that
 * provider's _lambda$new$1$SdkMeterProvider returns, so the result depends on that provider's
 * state.
 */
package io.opentelemetry.sdk.metrics;

import io.opentelemetry.sdk.common.InstrumentationScopeInfo;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

public final class ScopeToMeterFunction implements Function {
  
  @Override
  public final Object apply (
    final Object s
  ) {
    // Non-InstrumentationScopeInfo input throws ClassCastException, and a null provider makes
    // apply throw NullPointerException.
    return this.provider._lambda$new$1$SdkMeterProvider((InstrumentationScopeInfo) s);
  }

  @Override 
  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override 
  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }

  /**
   * The provider whose instance method apply calls. It is set once in the constructor and never
   * reassigned.
   */
  public final SdkMeterProvider provider;

  public ScopeToMeterFunction(SdkMeterProvider provider) {
    super();
    this.provider = provider;
  }
}
