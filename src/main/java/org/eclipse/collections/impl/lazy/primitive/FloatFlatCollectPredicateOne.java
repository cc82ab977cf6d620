/*
 * Serializable Predicate that keeps a predicate and an Object array and answers each accept by
 * passing both, with the argument, to a static helper on FlatCollectFloatToObjectIterable,
 * returning its result unchanged.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FloatFlatCollectPredicateOne implements Predicate, Serializable
{
    public final Predicate predicate;
    public final Object[] objects;

    public FloatFlatCollectPredicateOne(Predicate newPredicate, Object[] newObjects)
    {
        this.predicate = newPredicate;
        // The array is kept by reference, not copied, so writes to its slots by either side are
        // seen by later accept calls.
        this.objects = newObjects;
    }

    @Override
    public final boolean accept(Object argument)
    {
        return FlatCollectFloatToObjectIterable.lambdaNullPredicateOne(this.predicate, this.objects, argument);
    }
}
