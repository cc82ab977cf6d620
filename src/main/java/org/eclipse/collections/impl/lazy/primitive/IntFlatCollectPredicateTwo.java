/*
 * Serializable Predicate that stores a predicate and an Object array and delegates each accept,
 * with the argument, to the static lambdaNullPredicateTwo on FlatCollectIntToObjectIterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class IntFlatCollectPredicateTwo implements Predicate, Serializable
{
    public final Predicate predicate;
    public final Object[] objects;

    public IntFlatCollectPredicateTwo(Predicate newPredicate, Object[] newObjects)
    {
        this.predicate = newPredicate;
        // The array reference is kept as given, so any writes to its elements are shared between
        // this object, its creator and the helper.
        this.objects = newObjects;
    }

    @Override
    public final boolean accept(Object argument)
    {
        return FlatCollectIntToObjectIterable.lambdaNullPredicateTwo(this.predicate, this.objects, argument);
    }
}
