/*
 * Stateless singleton Consumer that calls resetForTest on each SdkMeter it receives, so it can be
 * handed to any iteration over meters.
 */
package io.opentelemetry.sdk.metrics;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

public final class ResetForTestConsumer implements Consumer {
  public static final ResetForTestConsumer INSTANCE
    = new ResetForTestConsumer();

  /**
   * The input must be an SdkMeter. Anything else fails the cast, and null throws
   * NullPointerException.
   */
  @Override
  public final void accept (
    final Object it
  ) {
    ((SdkMeter) it).resetForTest();
  }

  @Override 
  public Consumer andThen(Consumer consumer) {
    return Consumer$_CC.$default$andThen(this, consumer);
  }

  private ResetForTestConsumer() {
    super();
  }
}
