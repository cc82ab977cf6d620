/*
 * Turns W3CBaggagePropagator's per-entry baggage formatting into a BiConsumer, so one forEach pass
 * over baggage hands every key and entry, together with the same StringBuilder, to that formatter.
 */
package io.opentelemetry.api.baggage.propagation;

import io.opentelemetry.api.baggage.BaggageEntry;

import j$.util.function.BiConsumer$_CC;

public final /* synthetic */ class BaggageStringAppender implements j$.util.function.BiConsumer {
    public final /* synthetic */ StringBuilder f$0;

    public /* synthetic */ BaggageStringAppender(StringBuilder sb) {
        this.f$0 = sb;
    }

    public j$.util.function.BiConsumer andThen(j$.util.function.BiConsumer biConsumer) {
        return BiConsumer$_CC.$default$andThen(this, biConsumer);
    }

    /**
     * Key and entry are cast before the call, so a value of the wrong type throws
     * ClassCastException before the builder is touched.
     */
    public final void accept(Object key, Object entry) {
        W3CBaggagePropagator._lambda$baggageToString$0(this.f$0, (String) key, (BaggageEntry) entry);
    }
}
