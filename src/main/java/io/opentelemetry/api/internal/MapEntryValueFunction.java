/*
 * Reads the value of a map entry as a String, wherever a java.util.function.Function is needed;
 * the private constructor keeps INSTANCE as the only, shared instance.
 */
package io.opentelemetry.api.internal;

import j$.util.function.Function$_CC;

import java.util.Map;

public final class MapEntryValueFunction implements java.util.function.Function {
    public static final MapEntryValueFunction INSTANCE = new MapEntryValueFunction();

    private MapEntryValueFunction() {}

    public java.util.function.Function andThen(java.util.function.Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public java.util.function.Function compose(java.util.function.Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    public final Object apply(Object entry) {
        // A non-String value throws ClassCastException at the cast, while a null value passes
        // through as null.
        return (String) ((Map.Entry) entry).getValue();
    }
}
