/*
 * Turns membership in the captured IntSet into an IntPredicate answer; the and, negate, or and
 * test methods each pass this object to a static default helper.
 */
package org.eclipse.collections.api;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;
import org.eclipse.collections.api.set.primitive.IntSet;

// Accepts the values contained in the captured set.
public final class IntSetContainsPredicate implements IntPredicate, Serializable
{
    public final IntSet f$0;

    public IntSetContainsPredicate(IntSet set)
    {
        this.f$0 = set;
    }

    @Override
    public final boolean accept(int value)
    {
        // With a set of {1, 3}, accept(3) is true and accept(2) is false; an empty set rejects
        // every value.
        return this.f$0.contains(value);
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
    public boolean test(int value)
    {
        // Routes through the collections library's own IntPredicate helper, unlike and, negate and
        // or above.
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, value);
    }
}
