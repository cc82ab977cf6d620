/*
 * Wraps a CollectBooleanIterable and a BooleanPredicate as an object-level Predicate whose accept
 * forwards each element and the stored predicate to lambdaNoneSatisfy, returning its boolean
 * without change.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.BooleanPredicate;

public final class CollectBooleanIterableNoneSatisfyPredicate
        implements Predicate, Serializable
{
    public final CollectBooleanIterable iterable;
    public final BooleanPredicate predicate;

    public CollectBooleanIterableNoneSatisfyPredicate(CollectBooleanIterable iterable, BooleanPredicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // No logic of its own runs here; the answer comes entirely from the iterable's
        // lambdaNoneSatisfy.
        return this.iterable.lambdaNoneSatisfy(this.predicate, each);
    }
}
