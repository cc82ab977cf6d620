/*
 * Adapts the static FlatCollectShortToObjectIterable.lambdaNullFirst into an object Predicate:
 * accept passes the stored predicate, the stored array and the tested element, and returns its
 * answer.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class FlatCollectShortToObjectFirstPredicate implements Predicate, Serializable
{
    public final Predicate predicate;
    /**
     * Held by reference, so one array is shared by all accept calls.
     */
    public final Object[] objects;

    public FlatCollectShortToObjectFirstPredicate(Predicate predicate, Object[] objects)
    {
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public final boolean accept(Object each)
    {
        return FlatCollectShortToObjectIterable.lambdaNullFirst(this.predicate, this.objects, each);
    }
}
