/*
 * Matches strings exactly against a fixed value: test returns the stored string's equals result
 * for the argument.
 */
package io.opentelemetry.sdk.metrics.internal.view;

import java.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class EqualsPredicate implements Predicate<String> {

    public final String f$0;

    public EqualsPredicate(final String string) {
        this.f$0 = string;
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
    public boolean test(final String otherString) {
        // The comparison is case-sensitive, so "ms" does not match "MS"; a null argument gives
        // false, and a null stored string throws NullPointerException.
        return this.f$0.equals(otherString);
    }

}
