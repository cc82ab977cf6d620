/*
 * Serves as the per-element test for anySatisfy on a ParallelFlatCollectListIterable. accept hands
 * the stored predicate and the element to
 * _lambda$anySatisfy$64c97959$1$ParallelFlatCollectListIterable and returns its boolean. test,
 * and, negate and or use the shared defaults, so each of them, directly or through a composed
 * predicate, ends up calling accept.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelFlatCollectListIterableAnySatisfyPredicate implements Predicate<Object>, Serializable
{
    /**
     * Both fields are final and set once in the constructor; an instance is tied to one iterable
     * and one predicate for its whole life.
     */
    public final ParallelFlatCollectListIterable<Object, Object> iterable;
    public final Predicate<? super Object> predicate;

    public ParallelFlatCollectListIterableAnySatisfyPredicate(ParallelFlatCollectListIterable<Object, Object> iterable, Predicate<? super Object> predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Object each)
    {
        // Apart from the method name, this is identical to the allSatisfy variant; keep the two in
        // step if the argument order changes.
        return this.iterable._lambda$anySatisfy$64c97959$1$ParallelFlatCollectListIterable(this.predicate, each);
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
