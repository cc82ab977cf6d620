/*
 * Wraps a predicate and an AtomicReference as a Predicate whose accept calls the static
 * _lambda$null$3dfd974f$1 on ParallelFlatCollectListIterable with both of them and the element. No
 * iterable is held, so all state comes from the two fields. The reference is shared with whoever
 * supplied it, so values the static method places there stay visible to that holder. test, and,
 * negate and or use the shared defaults.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.collections.api.block.predicate.Predicate;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelFlatCollectListIterableNullPredicate implements Predicate<Object>, Serializable
{
    public final Predicate<? super Object> predicate;
    /**
     * The same object the creator passed in; keeping the reference, not a copy, is what lets the
     * creator see any result.
     */
    public final AtomicReference<Object> reference;

    public ParallelFlatCollectListIterableNullPredicate(Predicate<? super Object> predicate, AtomicReference<Object> reference)
    {
        this.predicate = predicate;
        this.reference = reference;
    }

    @Override
    public boolean accept(Object each)
    {
        // The call is static, so the instance needs no ParallelFlatCollectListIterable, unlike the
        // detect variant.
        return ParallelFlatCollectListIterable._lambda$null$3dfd974f$1(this.predicate, this.reference, each);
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
