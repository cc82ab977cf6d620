/*
 * Maps an AttributeKey to its key name as a stateless Function; the private constructor leaves
 * INSTANCE as the only instance, which every caller shares.
 */
package io.opentelemetry.api.common;

import j$.util.function.Function$_CC;

public final class AttributeKeyNameFunction implements java.util.function.Function {
    public static final AttributeKeyNameFunction INSTANCE = new AttributeKeyNameFunction();

    private AttributeKeyNameFunction() {}

    public java.util.function.Function andThen(java.util.function.Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public java.util.function.Function compose(java.util.function.Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    /**
     * A non-AttributeKey input fails the cast with ClassCastException, and a null input throws
     * NullPointerException at getKey.
     */
    public final Object apply(Object key) {
        return ((AttributeKey) key).getKey();
    }
}
