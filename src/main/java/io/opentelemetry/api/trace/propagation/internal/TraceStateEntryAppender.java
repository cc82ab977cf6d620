/*
 * Lets W3CTraceContextEncoding's trace-state encoding run as a BiConsumer, handing every key and
 * value, along with one shared StringBuilder, to its per-entry step.
 */
package io.opentelemetry.api.trace.propagation.internal;

import j$.util.function.BiConsumer$_CC;

public final /* synthetic */ class TraceStateEntryAppender implements j$.util.function.BiConsumer {
    public final /* synthetic */ StringBuilder f$0;

    public /* synthetic */ TraceStateEntryAppender(StringBuilder sb) {
        this.f$0 = sb;
    }

    public j$.util.function.BiConsumer andThen(j$.util.function.BiConsumer biConsumer) {
        return BiConsumer$_CC.$default$andThen(this, biConsumer);
    }

    /**
     * Both the key and the value must be Strings; any other type throws ClassCastException before
     * the encoder is called.
     */
    public final void accept(Object key, Object value) {
        W3CTraceContextEncoding._lambda$encodeTraceState$0(this.f$0, (String) key, (String) value);
    }
}
