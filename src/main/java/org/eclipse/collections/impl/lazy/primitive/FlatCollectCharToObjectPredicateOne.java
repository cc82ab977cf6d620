/*
 * Wraps a Predicate and an Object array into a serializable Predicate whose accept delegates
 * entirely to FlatCollectCharToObjectIterable._lambda$null$a21a4a2b$1, passing both along with the
 * element.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectCharToObjectPredicateOne implements Predicate, Serializable
{
    private final Predicate predicate;
    private final Object[] objects;

    public FlatCollectCharToObjectPredicateOne(Predicate predicate, Object[] objects)
    {
        this.predicate = predicate;
        // The constructor stores the array by reference, so a write to it from either side is seen
        // by the other.
        this.objects = objects;
    }

    @Override
    public boolean accept(Object each)
    {
        return FlatCollectCharToObjectIterable._lambda$null$a21a4a2b$1(this.predicate, this.objects, each);
    }
}
