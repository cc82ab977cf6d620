/*
 * Serializable Predicate holding a predicate and an Object array, whose accept forwards both plus
 * the tested object to a static helper of FlatCollectFloatToObjectIterable and returns that
 * boolean as is.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FloatFlatCollectPredicateTwo implements Predicate, Serializable
{
    public final Predicate predicate;
    /**
     * Serializing this object also serializes the predicate and every array element, so each must
     * be serializable or writing fails with NotSerializableException.
     */
    public final Object[] objects;

    public FloatFlatCollectPredicateTwo(Predicate newPredicate, Object[] newObjects)
    {
        this.predicate = newPredicate;
        this.objects = newObjects;
    }

    @Override
    public final boolean accept(Object argument)
    {
        return FlatCollectFloatToObjectIterable.lambdaNullPredicateTwo(this.predicate, this.objects, argument);
    }
}
