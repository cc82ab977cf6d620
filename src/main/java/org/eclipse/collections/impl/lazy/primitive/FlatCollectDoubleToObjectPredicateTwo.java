/*
 * Serializable Predicate whose accept returns what
 * FlatCollectDoubleToObjectIterable._lambda$null$a21a4a2b$2 gives for the stored Predicate, the
 * stored Object array and the element.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectDoubleToObjectPredicateTwo implements Predicate, Serializable
{
    private final Predicate predicate;
    private final Object[] objects;

    public FlatCollectDoubleToObjectPredicateTwo(Predicate predicate, Object[] objects)
    {
        this.predicate = predicate;
        // Every accept call on this instance receives this same array.
        this.objects = objects;
    }

    @Override
    public boolean accept(Object each)
    {
        return FlatCollectDoubleToObjectIterable._lambda$null$a21a4a2b$2(this.predicate, this.objects, each);
    }
}
