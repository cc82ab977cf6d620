/*
 * Serializable Predicate that passes its Predicate, its Object array and each element to
 * FlatCollectCharToObjectIterable._lambda$null$a21a4a2b$2. It adds no test of its own.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectCharToObjectPredicateTwo implements Predicate, Serializable
{
    private final Predicate predicate;
    /**
     * One array per instance, shared by every accept call made on that instance.
     */
    private final Object[] objects;

    public FlatCollectCharToObjectPredicateTwo(Predicate predicate, Object[] objects)
    {
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public boolean accept(Object each)
    {
        return FlatCollectCharToObjectIterable._lambda$null$a21a4a2b$2(this.predicate, this.objects, each);
    }
}
