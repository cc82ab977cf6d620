/*
 * Holds a compiled Pattern and answers test by passing that pattern and the candidate string to
 * ViewRegistry._lambda$toGlobPatternPredicate$2, so the matching rule lives entirely in that
 * method.
 */
package io.opentelemetry.sdk.metrics.internal.view;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

import java.util.regex.Pattern;

public final class GlobRegexPredicate implements Predicate<String> {

    /**
     * Kept by reference and reused for every test call, so no compilation happens per call.
     */
    public final Pattern f$0;

    public GlobRegexPredicate(final Pattern pattern) {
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
        return ViewRegistry._lambda$toGlobPatternPredicate$2(this.f$0, string);
    }

}
