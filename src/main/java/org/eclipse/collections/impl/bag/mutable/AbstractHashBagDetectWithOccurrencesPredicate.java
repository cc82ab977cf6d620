/*
 * Lets an object-and-int predicate serve where a one-argument predicate is expected. accept casts
 * each element to an object-int pair and hands that pair, with the wrapped predicate, to a static
 * helper in AbstractHashBag. The and, negate, or and test methods reuse shared default
 * implementations, so only accept carries logic of its own.
 */
package org.eclipse.collections.impl.bag.mutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.ObjectIntPredicate;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

public final class AbstractHashBagDetectWithOccurrencesPredicate implements Predicate, Serializable
{
    public final ObjectIntPredicate f$0;

    public AbstractHashBagDetectWithOccurrencesPredicate(ObjectIntPredicate predicate)
    {
        this.f$0 = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // Every element must be an ObjectIntPair; any other type fails this cast with
        // ClassCastException before the wrapped predicate sees it.
        return AbstractHashBag._lambda$detectWithOccurrences$cccc3991$1(this.f$0, (ObjectIntPair<?>) each);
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
