/*
 * Serializable double predicate that accepts a value when the captured DoubleSet contains it; for
 * the set {1.0, 2.5}, accept(2.5) is true and accept(3.0) false. The combinators reuse the j$
 * companion defaults but return java.util.function.DoublePredicate.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;
import org.eclipse.collections.api.set.primitive.DoubleSet;

public final class DoubleSetContainsPredicate implements DoublePredicate, Serializable
{
    /**
     * Held by reference, so adding to or removing from the set later changes what accept returns.
     */
    public final DoubleSet set;

    public DoubleSetContainsPredicate(DoubleSet set)
    {
        this.set = set;
    }

    @Override
    public boolean accept(double each)
    {
        // The lookup happens on every call; a null set fails here with NullPointerException rather
        // than in the constructor.
        return this.set.contains(each);
    }

    @Override
    public java.util.function.DoublePredicate and(java.util.function.DoublePredicate predicate)
    {
        return DoublePredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public java.util.function.DoublePredicate negate()
    {
        return DoublePredicate$_CC.$default$negate(this);
    }

    @Override
    public java.util.function.DoublePredicate or(java.util.function.DoublePredicate predicate)
    {
        return DoublePredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(double each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, each);
    }
}
