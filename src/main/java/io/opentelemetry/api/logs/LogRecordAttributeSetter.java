/*
 * Sends each key and value from a forEach to LogRecordBuilder's setAllAttributes per-entry helper,
 * always targeting the one log record builder captured at construction.
 */
package io.opentelemetry.api.logs;

import io.opentelemetry.api.common.AttributeKey;

import j$.util.function.BiConsumer$_CC;

public final /* synthetic */ class LogRecordAttributeSetter implements j$.util.function.BiConsumer {
    public final /* synthetic */ LogRecordBuilder f$0;

    public /* synthetic */ LogRecordAttributeSetter(LogRecordBuilder logRecordBuilder) {
        this.f$0 = logRecordBuilder;
    }

    public j$.util.function.BiConsumer andThen(j$.util.function.BiConsumer biConsumer) {
        return BiConsumer$_CC.$default$andThen(this, biConsumer);
    }

    /**
     * The key is cast to AttributeKey and the value is passed on untyped, so its type is checked
     * only inside the helper.
     */
    public final void accept(Object key, Object value) {
        LogRecordBuilder$_CC._lambda$setAllAttributes$0(this.f$0, (AttributeKey) key, value);
    }
}
