/*
 * Copies each key and value from a forEach onto the one SpanBuilder captured at construction,
 * through SpanBuilder's setAllAttributes per-entry helper.
 */
package io.opentelemetry.api.trace;

import io.opentelemetry.api.common.AttributeKey;

import j$.util.function.BiConsumer$_CC;

public final /* synthetic */ class SpanBuilderAttributeSetter implements j$.util.function.BiConsumer {
    public final /* synthetic */ SpanBuilder f$0;

    public /* synthetic */ SpanBuilderAttributeSetter(SpanBuilder spanBuilder) {
        this.f$0 = spanBuilder;
    }

    public j$.util.function.BiConsumer andThen(j$.util.function.BiConsumer biConsumer) {
        return BiConsumer$_CC.$default$andThen(this, biConsumer);
    }

    /**
     * Only the key is cast; the value keeps its runtime type until the helper handles it.
     */
    public final void accept(Object key, Object value) {
        SpanBuilder._lambda$setAllAttributes$0(this.f$0, (AttributeKey) key, value);
    }
}
