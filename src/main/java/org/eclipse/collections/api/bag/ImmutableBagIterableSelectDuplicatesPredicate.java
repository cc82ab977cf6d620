/*
 * Provides one shared, stateless IntPredicate, reachable through INSTANCE, whose accept passes the
 * int to a static helper on ImmutableBagIterable$_CC and returns its answer. The private
 * constructor stops other code from creating more instances. The and, negate and or methods
 * forward to j$ IntPredicate$_CC defaults, while test forwards to the Eclipse Collections
 * IntPredicate$_CC default, so no method here holds logic of its own.
 */
package org.eclipse.collections.api.bag;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class ImmutableBagIterableSelectDuplicatesPredicate implements IntPredicate, Serializable {
    public static final ImmutableBagIterableSelectDuplicatesPredicate INSTANCE = new ImmutableBagIterableSelectDuplicatesPredicate();

    private ImmutableBagIterableSelectDuplicatesPredicate() {
    }

    @Override
    public final boolean accept(int i) {
        return ImmutableBagIterable$_CC._lambda$selectDuplicates$4b463209$1(i);
    }

    @Override
    public j$.util.function.IntPredicate and(j$.util.function.IntPredicate predicate) {
        return IntPredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.IntPredicate negate() {
        return IntPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.IntPredicate or(j$.util.function.IntPredicate predicate) {
        return IntPredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(int i) {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, i);
    }
}
