/*
 * Checks whether a double is a key of a shared DoubleBooleanHashMap, so that key-membership test
 * can be passed anywhere a DoublePredicate is expected. Only accept does the lookup. The and,
 * negate, or and test methods hand off to the interfaces' default implementations and build on
 * this same check.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class DoubleBooleanHashMapContainsKeyPredicate implements DoublePredicate, Serializable
{
    /**
     * The map is held by reference, not copied, so later puts or removals change what accept
     * returns.
     */
    public final DoubleBooleanHashMap map;

    public DoubleBooleanHashMapContainsKeyPredicate(DoubleBooleanHashMap map)
    {
        this.map = map;
    }

    @Override
    public final boolean accept(double e)
    {
        // Each call queries the map afresh, so the answer reflects the map's contents at the
        // moment of the test.
        return this.map.containsKey(e);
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
    public boolean test(double e)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, e);
    }
}
