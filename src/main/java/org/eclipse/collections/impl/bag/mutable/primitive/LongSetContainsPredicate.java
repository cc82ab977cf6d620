/*
 * Serializable long predicate that accepts a value when the captured LongSet contains it; for the
 * set {3L, 8L}, accept(8L) is true and accept(4L) false. The combinators reuse the j$ companion
 * defaults but return java.util.function.LongPredicate.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;
import org.eclipse.collections.api.set.primitive.LongSet;

public final class LongSetContainsPredicate implements LongPredicate, Serializable
{
    /**
     * Held by reference, so adding to or removing from the set later changes what accept returns.
     */
    public final LongSet set;

    public LongSetContainsPredicate(LongSet set)
    {
        this.set = set;
    }

    @Override
    public boolean accept(long each)
    {
        // The lookup happens on every call; a null set fails here with NullPointerException rather
        // than in the constructor.
        return this.set.contains(each);
    }

    @Override
    public java.util.function.LongPredicate and(java.util.function.LongPredicate predicate)
    {
        return LongPredicate$_CC.$default$and(this, predicate);
    }

    @Override
    public java.util.function.LongPredicate negate()
    {
        return LongPredicate$_CC.$default$negate(this);
    }

    @Override
    public java.util.function.LongPredicate or(java.util.function.LongPredicate predicate)
    {
        return LongPredicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(long each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
