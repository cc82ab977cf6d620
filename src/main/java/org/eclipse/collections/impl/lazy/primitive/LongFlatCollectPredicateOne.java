/*
 * Serializable Predicate that keeps a predicate and an Object array and answers accept by handing
 * both, with the argument, to the static lambdaNullPredicateOne of
 * FlatCollectLongToObjectIterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class LongFlatCollectPredicateOne implements Predicate, Serializable
{
    public final Predicate predicate;
    public final Object[] objects;

    public LongFlatCollectPredicateOne(Predicate newPredicate, Object[] newObjects)
    {
        this.predicate = newPredicate;
        // The array is shared by reference rather than copied, so element writes are seen by every
        // holder.
        this.objects = newObjects;
    }

    @Override
    public final boolean accept(Object argument)
    {
        return FlatCollectLongToObjectIterable.lambdaNullPredicateOne(this.predicate, this.objects, argument);
    }
}
