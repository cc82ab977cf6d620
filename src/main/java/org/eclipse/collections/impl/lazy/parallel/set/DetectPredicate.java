/*
 * Binds a ParallelFlatCollectIterable, a predicate and an AtomicReference into one Predicate whose
 * accept calls a helper method on that iterable.
 */
package org.eclipse.collections.impl.lazy.parallel.set;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class DetectPredicate implements Predicate<Object>
{
    public final ParallelFlatCollectIterable iterable;
    public final Predicate predicate;
    /**
     * Held as the same instance the caller supplied, so all accept calls and the caller work on
     * one shared reference.
     */
    public final AtomicReference reference;

    public DetectPredicate(ParallelFlatCollectIterable iterable, Predicate predicate, AtomicReference reference)
    {
        this.iterable = iterable;
        this.predicate = predicate;
        this.reference = reference;
    }

    @Override
    public boolean accept(Object each)
    {
        // Returns the helper's boolean unchanged, and any change to the reference is made by the
        // helper.
        return iterable._lambda$detect$85a538b$1$ParallelFlatCollectIterable(predicate, reference, each);
    }
}
