/*
 * Turns a FlatCollectLongToObjectIterable, an object Predicate and an Object array into a
 * LongPredicate whose accept hands all three, plus the tested long, to the iterable's
 * lambdaDetectOptional.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class FlatCollectLongToObjectDetectOptionalPredicate implements LongPredicate, Serializable
{
    public final FlatCollectLongToObjectIterable iterable;
    public final Predicate predicate;
    /**
     * The array is held by reference, so whatever lambdaDetectOptional may store in it stays
     * visible to the caller after iteration.
     */
    public final Object[] objects;

    public FlatCollectLongToObjectDetectOptionalPredicate(FlatCollectLongToObjectIterable iterable, Predicate predicate, Object[] objects)
    {
        this.iterable = iterable;
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public final boolean accept(long argument)
    {
        return this.iterable.lambdaDetectOptional(this.predicate, this.objects, argument);
    }
}
