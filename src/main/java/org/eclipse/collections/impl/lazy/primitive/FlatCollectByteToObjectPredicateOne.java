/*
 * Wraps a Predicate and an Object array into a serializable Predicate whose accept passes both,
 * with the element, to FlatCollectByteToObjectIterable._lambda$null$a21a4a2b$1 and returns its
 * answer.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectByteToObjectPredicateOne implements Predicate, Serializable
{
    private final Predicate predicate;
    private final Object[] objects;

    public FlatCollectByteToObjectPredicateOne(Predicate predicate, Object[] objects)
    {
        this.predicate = predicate;
        // The constructor keeps the caller's array reference and does not copy it.
        this.objects = objects;
    }

    @Override
    public boolean accept(Object each)
    {
        return FlatCollectByteToObjectIterable._lambda$null$a21a4a2b$1(this.predicate, this.objects, each);
    }
}
