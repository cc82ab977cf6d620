package io.opentelemetry.sdk.logs;

import io.opentelemetry.api.common.AttributeKey;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

/**
 * Bi-consumer used by {@link ReadWriteLogRecord#setAllAttributes}; it passes each key and value to
 * the held record.
 */
public final class ReadWriteLogRecordSetAttributeConsumer implements j$.util.function.BiConsumer {
  public final ReadWriteLogRecord record;

  public ReadWriteLogRecordSetAttributeConsumer(ReadWriteLogRecord record) {
    this.record = record;
  }

  @Override
  public final void accept(Object key, Object value) {
    ReadWriteLogRecordCompanion.setAllAttributesEntry(record, (AttributeKey) key, value);
  }

  @Override
  public BiConsumer andThen(BiConsumer consumer) {
    return BiConsumer$_CC.$default$andThen(this, consumer);
  }
}
