/*
 * Bridges baggage iteration into attribute building: each accept call forwards the key and entry,
 * together with the AttributesBuilder captured at construction, to the stored
 * BaggageAppendingAttributesProcessor's
 * _lambda$process$0$AttributesProcessor$BaggageAppendingAttributesProcessor.
 */
package io.opentelemetry.sdk.metrics.internal.view;

import io.opentelemetry.api.baggage.BaggageEntry;
import io.opentelemetry.api.common.AttributesBuilder;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

public final class BaggageAttributeAppender
    implements BiConsumer<String, BaggageEntry> {
    public final AttributesProcessor.BaggageAppendingAttributesProcessor f$0;
    /**
     * One builder is shared across all accept calls, so every baggage entry is handled against the
     * same builder instance.
     */
    public final AttributesBuilder f$1;

    public BaggageAttributeAppender(
        final AttributesProcessor.BaggageAppendingAttributesProcessor processor,
        final AttributesBuilder builder) {
        this.f$0 = processor;
        this.f$1 = builder;
    }

    @Override
    public void accept(final String key, final BaggageEntry entry) {
        // The builder is passed first, ahead of the key and entry.
        this.f$0._lambda$process$0$AttributesProcessor$BaggageAppendingAttributesProcessor(this.f$1, key, entry);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

}
