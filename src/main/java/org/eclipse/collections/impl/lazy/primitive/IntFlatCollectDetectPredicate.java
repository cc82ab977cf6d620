/*
 * IntPredicate holding an iterable, an object Predicate and an Object array; accept sends all
 * three with the tested int to the iterable's lambdaDetectPredicate and returns its answer
 * unchanged.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntFlatCollectDetectPredicate implements IntPredicate, Serializable
{
    public final FlatCollectIntToObjectIterable iterable;
    public final Predicate predicate;
    public final Object[] objects;

    public IntFlatCollectDetectPredicate(
            FlatCollectIntToObjectIterable newIterable,
            Predicate newPredicate,
            Object[] newObjects)
    {
        this.iterable = newIterable;
        this.predicate = newPredicate;
        // The array is stored as passed, so this object and its creator share one instance, and
        // writes made during accept are visible to both.
        this.objects = newObjects;
    }

    @Override
    public final boolean accept(int object)
    {
        return this.iterable.lambdaDetectPredicate(this.predicate, this.objects, object);
    }
}
