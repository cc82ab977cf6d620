/*
 * Predicate over Pair objects that captures a Predicate2. accept casts the element to Pair and
 * returns what a static detect helper in MapIterate answers for the predicate and that pair. test,
 * and, or and negate are forwarded to interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.tuple.Pair;

public final class MapDetectPredicate implements Predicate, Serializable
{
    public final Predicate2 predicate;

    public MapDetectPredicate(Predicate2 predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Object each)
    {
        // The cast to Pair runs first, so an element of any other type throws ClassCastException
        // before the helper is reached; a null element passes the cast.
        return MapIterate._lambda$detect$52883fc5$1(
                this.predicate,
                (Pair) each);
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
        // test goes through the Eclipse Collections Predicate default, so both the j$ and the
        // Eclipse Collections predicate entry points are served by this one object.
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
