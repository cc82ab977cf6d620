/*
 * Serializable long predicate that binds a LongHashBag and another LongBag; accept asks an
 * instance helper on the bound bag about the other bag and the tested value, returning its answer
 * as is. and, negate and or reuse the j$ LongPredicate companion defaults, while test reuses the
 * one from the API LongPredicate.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.LongBag;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class LongHashBagEqualsPredicate implements LongPredicate, Serializable
{
    /**
     * Receiver of the helper call in accept; a null bag fails there with NullPointerException, not
     * at construction.
     */
    public final LongHashBag bag;
    /**
     * Passed to the helper ahead of the tested value; the predicate keeps a reference to it, not a
     * copy.
     */
    public final LongBag other;

    public LongHashBagEqualsPredicate(LongHashBag bag, LongBag other)
    {
        this.bag = bag;
        this.other = other;
    }

    @Override
    public boolean accept(long each)
    {
        return this.bag._lambda$equals$d1a4b67f$1$LongHashBag(this.other, each);
    }

    @Override
    public j$.util.function.LongPredicate and(j$.util.function.LongPredicate predicate)
    {
        return LongPredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.LongPredicate negate()
    {
        return LongPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.LongPredicate or(j$.util.function.LongPredicate predicate)
    {
        return LongPredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(long each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
