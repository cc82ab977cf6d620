/*
 * Stateless predicate that is true when the FastList it receives has no elements. A single shared
 * instance can filter or test a collection of lists.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class IsEmptyFastListPredicate implements Predicate, Serializable
{
    /**
     * The class holds no state, so this one instance is reused and the private constructor
     * prevents others.
     */
    public static final IsEmptyFastListPredicate INSTANCE = new IsEmptyFastListPredicate();

    private IsEmptyFastListPredicate()
    {
    }

    @Override
    public boolean accept(Object each)
    {
        // The cast throws ClassCastException for a non-FastList argument, so only FastLists may be
        // tested.
        return ((FastList) each).isEmpty();
    }

    /**
     * and, negate and or take and return java.util.function.Predicate, delegating to the shared
     * default combinators.
     */
    @Override
    public java.util.function.Predicate and(java.util.function.Predicate other)
    {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public java.util.function.Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public java.util.function.Predicate or(java.util.function.Predicate other)
    {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Object each)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
