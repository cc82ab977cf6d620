/*
 * Serializable Predicate keeping a predicate and an Object array, whose accept passes both with
 * the argument to the static lambdaNullPredicateOne of FlatCollectIntToObjectIterable and returns
 * its boolean.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class IntFlatCollectPredicateOne implements Predicate, Serializable
{
    public final Predicate predicate;
    public final Object[] objects;

    public IntFlatCollectPredicateOne(Predicate newPredicate, Object[] newObjects)
    {
        this.predicate = newPredicate;
        this.objects = newObjects;
    }

    @Override
    public final boolean accept(Object argument)
    {
        // Being static, this call needs no iterable instance, so only the two captured fields and
        // the argument reach the helper.
        return FlatCollectIntToObjectIterable.lambdaNullPredicateOne(this.predicate, this.objects, argument);
    }
}
