/*
 * Tests whether an int is a key of a shared IntBooleanHashMap, so key membership can serve as an
 * IntPredicate. Only accept looks into the map. The and, negate, or and test methods hand off to
 * interface default implementations that build on this check.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import j$.util.function.IntPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntBooleanHashMapContainsKeyPredicate implements IntPredicate, Serializable
{
    /**
     * The map is kept by reference, so the predicate's answers follow later changes to it.
     */
    public final IntBooleanHashMap map;

    public IntBooleanHashMapContainsKeyPredicate(IntBooleanHashMap map)
    {
        this.map = map;
    }

    @Override
    public final boolean accept(int e)
    {
        // The map is consulted on every call, giving the current membership instead of a snapshot
        // taken at construction.
        return this.map.containsKey(e);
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
    public boolean test(int e)
    {
        return org.eclipse.collections.api.block.predicate.primitive.IntPredicate$_CC.$default$test(this, e);
    }
}
