/*
 * IntPredicate that captures an iterable, an object Predicate and an Object array, and tests each
 * int by calling the iterable's lambdaDetectOptionalPredicate with all three plus the int,
 * returning its boolean directly.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class IntFlatCollectDetectOptionalPredicate implements IntPredicate, Serializable
{
    public final FlatCollectIntToObjectIterable iterable;
    public final Predicate predicate;
    public final Object[] objects;

    public IntFlatCollectDetectOptionalPredicate(
            FlatCollectIntToObjectIterable newIterable,
            Predicate newPredicate,
            Object[] newObjects)
    {
        this.iterable = newIterable;
        this.predicate = newPredicate;
        // The same array instance is shared with whoever created this object, not copied, so
        // writes to its slots made during one accept call are seen by the caller and by later
        // calls.
        this.objects = newObjects;
    }

    @Override
    public final boolean accept(int object)
    {
        return this.iterable.lambdaDetectOptionalPredicate(this.predicate, this.objects, object);
    }
}
