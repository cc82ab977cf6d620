/*
 * Exposes a single stateless IntPredicate through INSTANCE; the private constructor keeps other
 * code from creating more. accept sends its int to a static helper on ImmutableBag$_CC and returns
 * whatever that helper returns. The and, negate and or methods forward to the j$ IntPredicate$_CC
 * defaults. test forwards to the Eclipse Collections IntPredicate$_CC default, so none of these
 * carries logic of its own.
 */
package org.eclipse.collections.api.bag;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class ImmutableBagSelectDuplicatesPredicate implements IntPredicate, Serializable {
    public static final ImmutableBagSelectDuplicatesPredicate INSTANCE = new ImmutableBagSelectDuplicatesPredicate();

    private ImmutableBagSelectDuplicatesPredicate() {
    }

    @Override
    public final boolean accept(int i) {
        return ImmutableBag$_CC._lambda$selectDuplicates$1eddc1f7$1(i);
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
