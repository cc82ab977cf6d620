/*
 * Tests attribute keys against one key fixed at construction by passing each candidate, together
 * with that key, to the check behind ArrayBackedAttributesBuilder's remove, so the match rule
 * lives in the builder.
 */
package io.opentelemetry.api.common;

import j$.util.function.Predicate$_CC;

public final /* synthetic */ class AttributeKeyRemovalPredicate implements j$.util.function.Predicate {
    /**
     * The key to match against; it cannot change, so one instance gives the same answer for a
     * candidate throughout a pass.
     */
    public final /* synthetic */ AttributeKey f$0;

    public /* synthetic */ AttributeKeyRemovalPredicate(AttributeKey attributeKey) {
        this.f$0 = attributeKey;
    }

    /**
     * The and, negate and or methods build composed predicates from shared default logic, with
     * this test as one operand.
     */
    public j$.util.function.Predicate and(j$.util.function.Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public j$.util.function.Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public j$.util.function.Predicate or(j$.util.function.Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    public final boolean test(Object candidate) {
        return ArrayBackedAttributesBuilder._lambda$remove$1(this.f$0, (AttributeKey) candidate);
    }
}
