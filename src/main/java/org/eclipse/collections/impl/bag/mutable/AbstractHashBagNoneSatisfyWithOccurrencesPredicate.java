/*
 * Presents AbstractHashBag's none-satisfy check as a single-argument Predicate over ObjectIntPair
 * entries. The ObjectIntPredicate captured at construction is sent, together with the pair under
 * test, to a static AbstractHashBag helper whose boolean result this adapter returns unchanged.
 */
package org.eclipse.collections.impl.bag.mutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.ObjectIntPredicate;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

public final class AbstractHashBagNoneSatisfyWithOccurrencesPredicate implements Predicate, Serializable
{
    /**
     * Fixed at construction and never reassigned. It must be serializable for an instance of this
     * Serializable class to serialize.
     */
    public final ObjectIntPredicate f$0;

    public AbstractHashBagNoneSatisfyWithOccurrencesPredicate(ObjectIntPredicate predicate)
    {
        this.f$0 = predicate;
    }

    @Override
    public final boolean accept(Object object)
    {
        // A non-ObjectIntPair argument raises ClassCastException at the cast. A null argument
        // passes the cast unchanged.
        return AbstractHashBag._lambda$noneSatisfyWithOccurrences$632efc75$1(this.f$0, (ObjectIntPair<?>) object);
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
    public boolean test(Object object)
    {
        // test uses the api Predicate$_CC default rather than the j$ one used by and, negate and
        // or.
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, object);
    }
}
