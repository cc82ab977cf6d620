/*
 * Passes each key and value from a forEach into the one ArrayBackedAttributesBuilder captured at
 * construction, through that builder's putAll per-entry step, so all copied pairs land in the same
 * builder.
 */
package io.opentelemetry.api.common;

import j$.util.function.BiConsumer$_CC;

public final /* synthetic */ class AttributesPutAllConsumer implements j$.util.function.BiConsumer {
    public final /* synthetic */ ArrayBackedAttributesBuilder f$0;

    public /* synthetic */ AttributesPutAllConsumer(ArrayBackedAttributesBuilder arrayBackedAttributesBuilder) {
        this.f$0 = arrayBackedAttributesBuilder;
    }

    public j$.util.function.BiConsumer andThen(j$.util.function.BiConsumer biConsumer) {
        return BiConsumer$_CC.$default$andThen(this, biConsumer);
    }

    /**
     * Only the key is cast; the value stays untyped, so matching it to the key's type is left to
     * the builder.
     */
    public final void accept(Object key, Object value) {
        this.f$0._lambda$putAll$0$ArrayBackedAttributesBuilder((AttributeKey) key, value);
    }
}
