/*
 * Adapts a two-argument key/value predicate into a one-argument predicate over pairs, so a search
 * over a map's entries as pairs can reuse a test written for keys and values. The remaining
 * members route the standard predicate operations to the interface defaults.
 */
package org.eclipse.collections.impl.map.sorted.immutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.tuple.Pair;

public final class DetectOptionalPredicate
        implements Predicate, Serializable
{
    public final Predicate2 predicate;

    public DetectOptionalPredicate(Predicate2 predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Object eachPair)
    {
        // The pair's first element is passed as the first argument and its second element as the
        // second; any argument that is not a Pair fails the cast with a ClassCastException.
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
        // Routes to the Eclipse predicate interface's default, so callers using the standard
        // functional interface get the same answer as accept.
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
