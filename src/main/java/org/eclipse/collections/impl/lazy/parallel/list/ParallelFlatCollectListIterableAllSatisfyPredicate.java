/*
 * Serves as the per-element test for allSatisfy on a ParallelFlatCollectListIterable. accept
 * passes the stored predicate and the element to
 * _lambda$allSatisfy$64c97959$1$ParallelFlatCollectListIterable on the iterable and returns
 * whatever boolean it gives back. test reaches accept through the shared default. and, negate and
 * or build j$ Predicates through the shared defaults, so every logical combination still evaluates
 * through accept.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelFlatCollectListIterableAllSatisfyPredicate implements Predicate<Object>, Serializable
{
    public final ParallelFlatCollectListIterable<Object, Object> iterable;
    public final Predicate<? super Object> predicate;

    public ParallelFlatCollectListIterableAllSatisfyPredicate(ParallelFlatCollectListIterable<Object, Object> iterable, Predicate<? super Object> predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Object each)
    {
        // The result comes entirely from the iterable's method; this class adds no logic or
        // caching of its own.
        return this.iterable._lambda$allSatisfy$64c97959$1$ParallelFlatCollectListIterable(this.predicate, each);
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
        // In Eclipse Collections, Predicate's default test delegates to accept, so java.util-style
        // callers get the same answer.
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
