/*
 * Serializable double predicate that binds a DoubleHashBag and another DoubleBag; accept asks an
 * instance helper on the bound bag about the other bag and the tested value, returning its answer
 * as is. and, negate and or reuse the j$ DoublePredicate companion defaults, while test reuses the
 * one from the API DoublePredicate.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.DoubleBag;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class DoubleHashBagEqualsPredicate implements DoublePredicate, Serializable
{
    /**
     * Receiver of the helper call in accept; a null bag fails there with NullPointerException, not
     * at construction.
     */
    public final DoubleHashBag bag;
    /**
     * Passed to the helper ahead of the tested value; the predicate keeps a reference to it, not a
     * copy.
     */
    public final DoubleBag other;

    public DoubleHashBagEqualsPredicate(DoubleHashBag bag, DoubleBag other)
    {
        this.bag = bag;
        this.other = other;
    }

    @Override
    public boolean accept(double each)
    {
        return this.bag._lambda$equals$ebf1609f$1$DoubleHashBag(this.other, each);
    }

    @Override
    public j$.util.function.DoublePredicate and(j$.util.function.DoublePredicate predicate)
    {
        return DoublePredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.DoublePredicate negate()
    {
        return DoublePredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.DoublePredicate or(j$.util.function.DoublePredicate predicate)
    {
        return DoublePredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(double each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, each);
    }
}
