/*
 * Applies each key and value from a forEach to the one Span captured at construction, through
 * Span's setAllAttributes per-entry helper.
 */
package io.opentelemetry.api.trace;

import io.opentelemetry.api.common.AttributeKey;

import j$.util.function.BiConsumer$_CC;

public final /* synthetic */ class SpanAttributeSetter implements j$.util.function.BiConsumer {
    public final /* synthetic */ Span f$0;

    public /* synthetic */ SpanAttributeSetter(Span span) {
        this.f$0 = span;
    }

    public j$.util.function.BiConsumer andThen(j$.util.function.BiConsumer biConsumer) {
        return BiConsumer$_CC.$default$andThen(this, biConsumer);
    }

    /**
     * A key that is not an AttributeKey throws ClassCastException, and the value is forwarded
     * without a cast.
     */
    public final void accept(Object key, Object value) {
        Span$_CC._lambda$setAllAttributes$0(this.f$0, (AttributeKey) key, value);
    }
}
