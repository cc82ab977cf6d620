/*
 * Holds a stateless IntPredicate whose accept answers by passing the int straight to a static
 * helper on Bag$_CC and returning its result. The private constructor means INSTANCE is the only
 * instance this class creates itself, and callers share it. The and, negate, or and test methods
 * add no logic of their own. They forward to the default helpers in the j$ IntPredicate$_CC and
 * Eclipse Collections IntPredicate$_CC classes.
 */
package org.eclipse.collections.api.bag;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class BagSelectDuplicatesPredicate implements IntPredicate, Serializable {
    public static final BagSelectDuplicatesPredicate INSTANCE = new BagSelectDuplicatesPredicate();

    private BagSelectDuplicatesPredicate() {
    }

    @Override
    public final boolean accept(int i) {
        return Bag$_CC._lambda$selectDuplicates$1068f631$1(i);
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
