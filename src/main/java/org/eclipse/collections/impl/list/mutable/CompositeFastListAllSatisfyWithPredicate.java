/*
 * Two-argument predicate that carries an element predicate. For each FastList it receives, it
 * returns CompositeFastList.allSatisfyWithPredicate for that list, with the extra argument passed
 * through, so the same argument reaches every list's check.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.BiPredicate;
import j$.util.function.BiPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.predicate.Predicate2$_CC;

public final class CompositeFastListAllSatisfyWithPredicate
        implements Predicate2, Serializable
{
    /**
     * Element predicate fixed at construction and reused for every list.
     */
    public final Predicate2 predicate;

    public CompositeFastListAllSatisfyWithPredicate(Predicate2 predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Object each, Object argument)
    {
        // The argument is forwarded exactly as given, while the first parameter must be a FastList
        // or the cast throws ClassCastException.
        return CompositeFastList.allSatisfyWithPredicate(this.predicate, (FastList) each, argument);
    }

    @Override
    public BiPredicate and(BiPredicate other)
    {
        return BiPredicate$_CC.$default$and(this, other);
    }

    @Override
    public BiPredicate negate()
    {
        return BiPredicate$_CC.$default$negate(this);
    }

    @Override
    public BiPredicate or(BiPredicate other)
    {
        return BiPredicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Object each, Object argument)
    {
        return Predicate2$_CC.$default$test(this, each, argument);
    }
}
