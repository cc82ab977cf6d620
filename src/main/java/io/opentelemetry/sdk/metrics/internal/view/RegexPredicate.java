/*
 * Holds a compiled Pattern and answers test by handing it and the candidate string to
 * StringPredicates._lambda$regex$1, returning that boolean unchanged.
 */
package io.opentelemetry.sdk.metrics.internal.view;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

import java.util.regex.Pattern;

public final class RegexPredicate implements Predicate<String> {

    /**
     * Reused across calls; this class never recompiles the pattern.
     */
    public final Pattern f$0;

    public RegexPredicate(final Pattern pattern) {
        this.f$0 = pattern;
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
    public boolean test(final String string) {
        // A null pattern reaches the called method as is.
        return StringPredicates._lambda$regex$1(this.f$0, string);
    }

}
