/*
 * Serializable int predicate that accepts a value when the captured IntSet contains it; for the
 * set {1, 5}, accept(5) is true and accept(2) false. The combinators reuse the j$ companion
 * defaults but return java.util.function.IntPredicate.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;
import org.eclipse.collections.api.set.primitive.IntSet;

public final class IntSetContainsPredicate implements IntPredicate, Serializable
{
    /**
     * Held by reference, so adding to or removing from the set later changes what accept returns.
     */
    public final IntSet set;

    public IntSetContainsPredicate(IntSet set)
    {
        this.set = set;
    }

    @Override
    public boolean accept(int each)
    {
        // The lookup happens on every call; a null set fails here with NullPointerException rather
        // than in the constructor.
        return this.set.contains(each);
    }

    @Override
    public java.util.function.IntPredicate and(java.util.function.IntPredicate predicate)
    {
        return IntPredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public java.util.function.IntPredicate negate()
    {
        return IntPredicate$_CC.$default$negate(this);
    }

    @Override
    public java.util.function.IntPredicate or(java.util.function.IntPredicate predicate)
    {
        return IntPredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(int each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, each);
    }
}
