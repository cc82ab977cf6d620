/*
 * Predicate that answers for each element through DistinctIterable.detectOptionalValue, passing
 * the element along with a captured MutableSet and the user predicate, so a distinct view's
 * detectOptional can run as an ordinary predicate over the source.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.set.MutableSet;

public final class DistinctIterableDetectOptional implements Predicate, Serializable
{
    /**
     * One set instance serves every call, so anything detectOptionalValue stores in it stays there
     * for later elements and would still be present if this predicate were reused for another
     * search.
     */
    public final MutableSet set;
    public final Predicate predicate;

    public DistinctIterableDetectOptional(MutableSet set, Predicate predicate)
    {
        this.set = set;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        return DistinctIterable.detectOptionalValue(this.set, this.predicate, each);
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
