/*
 * Serves as the per-element test for detect on a ParallelFlatCollectListIterable. accept passes
 * the stored predicate, a shared AtomicReference and the element to
 * _lambda$detect$85a538b$1$ParallelFlatCollectListIterable and returns its boolean. Because the
 * same AtomicReference object is held, not copied, whatever the called method stores there can be
 * read afterwards by any code that kept that reference. test, and, negate and or use the shared
 * defaults, which route through accept.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.collections.api.block.predicate.Predicate;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelFlatCollectListIterableDetectPredicate implements Predicate<Object>, Serializable
{
    public final ParallelFlatCollectListIterable<Object, Object> iterable;
    public final Predicate<? super Object> predicate;
    /**
     * Shared with the caller that supplied it; this is the only place where a found value can be
     * handed back, since accept returns only a boolean.
     */
    public final AtomicReference<Object> reference;

    public ParallelFlatCollectListIterableDetectPredicate(ParallelFlatCollectListIterable<Object, Object> iterable, Predicate<? super Object> predicate, AtomicReference<Object> reference)
    {
        this.iterable = iterable;
        this.predicate = predicate;
        this.reference = reference;
    }

    @Override
    public boolean accept(Object each)
    {
        // The argument order is predicate, reference, element; reordering them would break the
        // call to the target method.
        return this.iterable._lambda$detect$85a538b$1$ParallelFlatCollectListIterable(this.predicate, this.reference, each);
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
