/*
 * Serializable Predicate holding a Predicate and an Object array that forwards both, with each
 * element, to FlatCollectByteToObjectIterable._lambda$null$a21a4a2b$2 and returns that boolean
 * unchanged.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectByteToObjectPredicateTwo implements Predicate, Serializable
{
    private final Predicate predicate;
    /**
     * Serializing this object serializes the array too, so it fails if a non-null element is not
     * serializable.
     */
    private final Object[] objects;

    public FlatCollectByteToObjectPredicateTwo(Predicate predicate, Object[] objects)
    {
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public boolean accept(Object each)
    {
        return FlatCollectByteToObjectIterable._lambda$null$a21a4a2b$2(this.predicate, this.objects, each);
    }
}
