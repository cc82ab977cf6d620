/*
 * Wraps an ObjectIntPredicate and an int array as a one-argument Predicate for selectWithIndex on
 * MutableList. accept forwards the stored pair with the element to a static helper on
 * MutableList$_CC. Combinators and test are inherited defaults.
 */
package org.eclipse.collections.api.list;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.ObjectIntPredicate;

/**
 * Serves as lambda for selectWithIndex in MutableList
 */
public final class MutableListSelectWithIndexPredicate implements Predicate, Serializable
{
    public final ObjectIntPredicate f$0;
    /**
     * Not copied, so a single array is shared between the creator, this object and each helper
     * call.
     */
    public final int[] f$1;

    public MutableListSelectWithIndexPredicate(ObjectIntPredicate predicate, int[] ints)
    {
        this.f$0 = predicate;
        this.f$1 = ints;
    }

    /**
     * Matches the reject version except for which helper it calls, so the two helpers must stay in
     * step.
     */
    public boolean accept(Object each)
    {
        return MutableList$_CC._lambda$selectWithIndex$ea856e94$1(f$0, f$1, each);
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
