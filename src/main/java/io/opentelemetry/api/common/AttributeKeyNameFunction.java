package io.opentelemetry.api.common;

import j$.util.function.Function$_CC;

public final class AttributeKeyNameFunction implements j$.util.function.Function {
    /**
     * Holds no state, so one shared instance serves every caller. The private constructor keeps
     * others from being made.
     */
    public static final AttributeKeyNameFunction INSTANCE = new AttributeKeyNameFunction();

    private AttributeKeyNameFunction() {}

    public j$.util.function.Function andThen(j$.util.function.Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public j$.util.function.Function compose(j$.util.function.Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    public final Object apply(Object key) {
        return ((AttributeKey) key).getKey();
    }
}
