/*
 * Serializable int predicate that binds an IntHashBag and another IntBag; accept asks an instance
 * helper on the bound bag about the other bag and the tested value, returning its answer as is.
 * and, negate and or reuse the j$ IntPredicate companion defaults, while test reuses the one from
 * the API IntPredicate.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.IntBag;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntHashBagEqualsPredicate implements IntPredicate, Serializable
{
    /**
     * Receiver of the helper call in accept; a null bag fails there with NullPointerException, not
     * at construction.
     */
    public final IntHashBag bag;
    /**
     * Passed to the helper ahead of the tested value; the predicate keeps a reference to it, not a
     * copy.
     */
    public final IntBag other;

    public IntHashBagEqualsPredicate(IntHashBag bag, IntBag other)
    {
        this.bag = bag;
        this.other = other;
    }

    @Override
    public boolean accept(int each)
    {
        return this.bag._lambda$equals$49a15c09$1$IntHashBag(this.other, each);
    }

    @Override
    public j$.util.function.IntPredicate and(j$.util.function.IntPredicate predicate)
    {
        return IntPredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.IntPredicate negate()
    {
        return IntPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.IntPredicate or(j$.util.function.IntPredicate predicate)
    {
        return IntPredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(int each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, each);
    }
}
