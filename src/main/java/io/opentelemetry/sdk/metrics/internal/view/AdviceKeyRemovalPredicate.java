/*
 * Lets an AdviceAttributesProcessor act as a Predicate over AttributeKeys: test forwards each key
 * to the stored processor's _lambda$process$0$AdviceAttributesProcessor and returns its answer
 * unchanged, while and, negate and or build composites through Predicate$_CC.
 */
package io.opentelemetry.sdk.metrics.internal.view;

import io.opentelemetry.api.common.AttributeKey;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

/**
 * {@link Predicate} over {@link AttributeKey}s that delegates the test to an {@link
 * AdviceAttributesProcessor}.
 */
public final class AdviceKeyRemovalPredicate implements Predicate<AttributeKey<?>> {
    /**
     * Kept by reference, and no other state is held, so every answer comes from this processor's
     * method.
     */
    public final AdviceAttributesProcessor f$0;

    public AdviceKeyRemovalPredicate(final AdviceAttributesProcessor processor) {
        this.f$0 = processor;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(final AttributeKey<?> key) {
        return this.f$0._lambda$process$0$AdviceAttributesProcessor(key);
    }

}
