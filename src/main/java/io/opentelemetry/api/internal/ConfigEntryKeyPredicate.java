/*
 * Filters configuration map entries against one String fixed at construction by handing each
 * entry, with that string, to a ConfigUtil check used by getString. ConfigEntryNamePredicate has
 * the same shape but calls a different check.
 */
package io.opentelemetry.api.internal;

import j$.util.function.Predicate$_CC;

import java.util.Map;

public final /* synthetic */ class ConfigEntryKeyPredicate implements j$.util.function.Predicate {
    public final /* synthetic */ String f$0;

    public /* synthetic */ ConfigEntryKeyPredicate(String str) {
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
     * The match rule lives entirely in ConfigUtil; an input that is not a Map.Entry throws
     * ClassCastException here.
     */
    public final boolean test(Object entry) {
        return ConfigUtil._lambda$getString$2(this.f$0, (Map.Entry) entry);
    }
}
