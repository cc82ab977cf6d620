/*
 * Captures one Bag and exposes a Predicate over ObjectIntPair entries for AbstractHashBag's
 * equality check. Each entry is handed, with the captured bag, to a static AbstractHashBag helper
 * whose boolean becomes the answer, so a caller can test entries one by one against the other bag.
 */
package org.eclipse.collections.impl.bag.mutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.bag.Bag;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

public final class AbstractHashBagEqualsPredicate implements Predicate, Serializable
{
    /**
     * The constructor stores the bag reference without copying it. A change to that bag between
     * tests is seen by later tests.
     */
    public final Bag f$0;

    public AbstractHashBagEqualsPredicate(Bag bag)
    {
        this.f$0 = bag;
    }

    @Override
    public final boolean accept(Object object)
    {
        // Casting a value that is not an ObjectIntPair throws ClassCastException. A null value is
        // passed through to the helper.
        return AbstractHashBag._lambda$equals$d60d4b42$1(this.f$0, (ObjectIntPair<?>) object);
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
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, object);
    }
}
