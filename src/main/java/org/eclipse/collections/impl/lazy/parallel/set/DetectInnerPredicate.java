/*
 * Binds a predicate and an AtomicReference into a Predicate that calls a static helper of
 * ParallelFlatCollectIterable for each element.
 */
package org.eclipse.collections.impl.lazy.parallel.set;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class DetectInnerPredicate implements Predicate<Object>
{
    public final Predicate predicate;
    public final AtomicReference reference;

    public DetectInnerPredicate(Predicate predicate, AtomicReference reference)
    {
        this.predicate = predicate;
        this.reference = reference;
    }

    @Override
    public boolean accept(Object each)
    {
        // The same AtomicReference instance given to the constructor is passed on every call, so
        // all calls and the object's creator share it.
        return ParallelFlatCollectIterable._lambda$null$3dfd974f$1(predicate, reference, each);
    }
}
