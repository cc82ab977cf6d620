package io.opentelemetry.api.internal;

import j$.util.function.Function$_CC;

import java.util.Map;

public final class MapEntryValueFunction implements j$.util.function.Function {
    public static final MapEntryValueFunction INSTANCE = new MapEntryValueFunction();

    private MapEntryValueFunction() {}

    public j$.util.function.Function andThen(j$.util.function.Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public j$.util.function.Function compose(j$.util.function.Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    /**
     * The entry value must be a String or null. Any other type throws ClassCastException here
     * rather than later.
     */
    public final Object apply(Object entry) {
        return (String) ((Map.Entry) entry).getValue();
    }
}
