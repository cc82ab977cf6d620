/*
 * Predicate that asks whether no element of a given FastList satisfies a wrapped element
 * predicate. accept casts its input and returns CompositeFastList.noneSatisfyPredicate, so lists
 * can be checked one at a time.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class CompositeFastListNoneSatisfyPredicate
        implements Predicate, Serializable
{
    /**
     * Element predicate fixed at construction and handed to the helper on every accept call.
     */
    public final Predicate predicate;

    public CompositeFastListNoneSatisfyPredicate(Predicate predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Object each)
    {
        // Anything other than a FastList fails the cast with ClassCastException before the helper
        // is reached.
        return CompositeFastList.noneSatisfyPredicate(this.predicate, (FastList) each);
    }

    @Override
    public j$.util.function.Predicate and(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.Predicate or(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Object each)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
