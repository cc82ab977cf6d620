/*
 * Tests whether an AttributeKey belongs to a fixed set: the constructor keeps the given Set, and
 * test returns its contains result for the key.
 */
package io.opentelemetry.sdk.metrics.internal.exemplar;

import io.opentelemetry.api.common.AttributeKey;

import java.util.function.Predicate;
import j$.util.function.Predicate$_CC;

import java.util.Set;

public final class KeySetContainsPredicate implements Predicate<AttributeKey<?>> {

    /**
     * Held by reference rather than copied, so later changes to the set change what test returns.
     */
    public final Set<AttributeKey<?>> f$0;

    public KeySetContainsPredicate(final Set<AttributeKey<?>> set) {
        this.f$0 = set;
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
        // Membership follows the Set's own equality rules.
        return this.f$0.contains(key);
    }

}
