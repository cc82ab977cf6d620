/*
 * Serializable Predicate keeping a Predicate and an Object array. accept forwards both, with the
 * element, to FlatCollectDoubleToObjectIterable._lambda$null$a21a4a2b$1 and returns its answer.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectDoubleToObjectPredicateOne implements Predicate, Serializable
{
    private final Predicate predicate;
    private final Object[] objects;

    public FlatCollectDoubleToObjectPredicateOne(Predicate predicate, Object[] objects)
    {
        this.predicate = predicate;
        // The array reference is stored as given, without a copy.
        this.objects = objects;
    }

    @Override
    public boolean accept(Object each)
    {
        return FlatCollectDoubleToObjectIterable._lambda$null$a21a4a2b$1(this.predicate, this.objects, each);
    }
}
