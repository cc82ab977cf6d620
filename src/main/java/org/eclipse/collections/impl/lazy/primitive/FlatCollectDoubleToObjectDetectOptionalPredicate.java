/*
 * Serializable DoublePredicate that holds an iterable, a Predicate and an Object array. accept
 * passes the Predicate, the array and the double to the iterable's
 * _lambda$detectOptional$fea4f512$1$FlatCollectDoubleToObjectIterable and returns its boolean.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class FlatCollectDoubleToObjectDetectOptionalPredicate implements DoublePredicate, Serializable
{
    private final FlatCollectDoubleToObjectIterable iterable;
    private final Predicate predicate;
    /**
     * The same array reference is passed on each accept call, so anything stored in it persists
     * across calls on this instance.
     */
    private final Object[] objects;

    public FlatCollectDoubleToObjectDetectOptionalPredicate(FlatCollectDoubleToObjectIterable iterable,
            Predicate predicate,
            Object[] objects)
    {
        this.iterable = iterable;
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public boolean accept(double element)
    {
        return this.iterable._lambda$detectOptional$fea4f512$1$FlatCollectDoubleToObjectIterable(this.predicate, this.objects, element);
    }
}
