/*
 * Adapts a logger provider into a one-argument function that maps an instrumentation scope to the
 * provider's logger through loggerForScope; the provider is bound once at construction and used
 * for every call.
 */
package io.opentelemetry.sdk.logs;

import io.opentelemetry.sdk.common.InstrumentationScopeInfo;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

/**
 * Function used by {@link SdkLoggerProvider}; it hands an {@link InstrumentationScopeInfo} to the
 * held provider.
 */
public final class SdkLoggerProviderScopeFunction implements j$.util.function.Function {
  public final SdkLoggerProvider provider;

  public SdkLoggerProviderScopeFunction(SdkLoggerProvider provider) {
    this.provider = provider;
  }

  @Override
  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override
  public final Object apply(Object scope) {
    // The argument must be an InstrumentationScopeInfo or null; anything else throws
    // ClassCastException here.
    return provider.loggerForScope((InstrumentationScopeInfo) scope);
  }

  @Override
  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
