/*
 * Wraps one Queue in a j$ Consumer. Each accept call passes that queue and the given
 * ObservableLongMeasurement to BatchLogRecordProcessor.Worker._lambda$new$0.
 */
package io.opentelemetry.sdk.logs.export;

import io.opentelemetry.api.metrics.ObservableLongMeasurement;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.util.Queue;

public final class QueueConsumer implements Consumer {
  public final Queue queue;

  @Override
  public final void accept(Object it
  ) {
    // The cast throws ClassCastException for any argument that is not an
    // ObservableLongMeasurement.
    BatchLogRecordProcessor.Worker._lambda$new$0(this.queue, (ObservableLongMeasurement) it);
  }

  @Override 
  public Consumer andThen(Consumer function) {
    return Consumer$_CC.$default$andThen(this, function);
  }

  public QueueConsumer(Queue queue) {
    super();
    this.queue = queue;
  }
}
