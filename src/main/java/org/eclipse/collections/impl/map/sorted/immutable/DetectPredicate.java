/*
 * Adapts a two-argument key/value predicate into a one-argument predicate over pairs, letting a
 * search through a map's entries, viewed as pairs, apply a test written for separate keys and
 * values; the other members route composition and test calls to interface defaults.
 */
package org.eclipse.collections.impl.map.sorted.immutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.tuple.Pair;

public final class DetectPredicate
        implements Predicate, Serializable
{
    public final Predicate2 predicate;

    public DetectPredicate(Predicate2 predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Object eachPair)
    {
        // The first element of the pair becomes the predicate's first argument and the second
        // element its second; anything that is not a Pair fails the cast with a
        // ClassCastException.
        return predicate.accept(((Pair<?, ?>) eachPair).getOne(), ((Pair<?, ?>) eachPair).getTwo());
    }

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
        // Routes to the Eclipse predicate interface's default, so standard-library callers get the
        // same result as accept.
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
