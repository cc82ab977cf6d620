/*
 * Converts a configuration map entry into a result through a ConfigUtil helper used by getString,
 * as a stateless Function reachable only through the shared INSTANCE.
 */
package io.opentelemetry.api.internal;

import j$.util.function.Function$_CC;

import java.util.Map;

public final class ConfigEntryStringFunction implements j$.util.function.Function {
    public static final ConfigEntryStringFunction INSTANCE = new ConfigEntryStringFunction();

    private ConfigEntryStringFunction() {}

    public j$.util.function.Function andThen(j$.util.function.Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public j$.util.function.Function compose(j$.util.function.Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    /**
     * The mapping itself lives in ConfigUtil; this method only casts to Map.Entry, so other inputs
     * throw ClassCastException.
     */
    public final Object apply(Object entry) {
        return ConfigUtil._lambda$getString$1((Map.Entry) entry);
    }
}
