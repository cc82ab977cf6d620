/*
 * Wraps a ParallelFlatCollectIterable and a predicate as one Predicate object.
 */
package org.eclipse.collections.impl.lazy.parallel.set;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class AllSatisfyPredicate implements Predicate<Object>
{
    public final ParallelFlatCollectIterable iterable;
    public final Predicate predicate;

    public AllSatisfyPredicate(ParallelFlatCollectIterable iterable, Predicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Object each)
    {
        // Each element goes, with the stored predicate, to a helper method on the stored iterable,
        // and that helper's boolean is returned unchanged.
        return this.iterable._lambda$allSatisfy$64c97959$1$ParallelFlatCollectIterable(predicate, each);
    }
}
