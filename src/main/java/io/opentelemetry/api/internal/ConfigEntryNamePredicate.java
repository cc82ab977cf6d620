/*
 * Filters configuration map entries against one String fixed at construction by passing each
 * entry, with that string, to a ConfigUtil check used by getString. ConfigEntryKeyPredicate
 * differs only in which check it calls.
 */
package io.opentelemetry.api.internal;

import j$.util.function.Predicate$_CC;

import java.util.Map;

public final /* synthetic */ class ConfigEntryNamePredicate implements j$.util.function.Predicate {
    /**
     * The string every entry is compared against; it is final, so the predicate behaves the same
     * across a whole pass.
     */
    public final /* synthetic */ String f$0;

    public /* synthetic */ ConfigEntryNamePredicate(String str) {
        this.f$0 = str;
    }

    public j$.util.function.Predicate and(j$.util.function.Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public j$.util.function.Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public j$.util.function.Predicate or(j$.util.function.Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    /**
     * ConfigUtil decides what counts as a match; only Map.Entry inputs are accepted, and anything
     * else fails the cast.
     */
    public final boolean test(Object entry) {
        return ConfigUtil._lambda$getString$0(this.f$0, (Map.Entry) entry);
    }
}
