/*
 * Function bound to one List of views. It maps each Map.Entry it receives to what
 * SdkMeterProvider._lambda$new$0 returns for those views and that entry.
 */
package io.opentelemetry.sdk.metrics;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

import java.util.List;
import java.util.Map;

public final class MeterEntryFunction implements Function {
  
  @Override
  public final Object apply (
    final Object entry
  ) {
    // A non-Map.Entry input fails the cast with ClassCastException.
    return SdkMeterProvider._lambda$new$0(this.views, (Map.Entry) entry);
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
   * Holds the constructor's list by reference, so any later change to that list object shows up in
   * later apply calls.
   */
  public final List views;

  public MeterEntryFunction(List views) {
    super();
    this.views = views;
  }
}
