/*
 * Serializable DoublePredicate whose accept delegates to the held iterable's
 * _lambda$detect$5756e03f$1$FlatCollectDoubleToObjectIterable, passing the stored Predicate, the
 * stored Object array and the double.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class FlatCollectDoubleToObjectDetectPredicate implements DoublePredicate, Serializable
{
    private final FlatCollectDoubleToObjectIterable iterable;
    private final Predicate predicate;
    /**
     * Held by reference and not copied, so the caller who built this object sees the same array
     * the delegate receives.
     */
    private final Object[] objects;

    public FlatCollectDoubleToObjectDetectPredicate(FlatCollectDoubleToObjectIterable iterable,
            Predicate predicate,
            Object[] objects)
    {
        this.iterable = iterable;
        this.predicate = predicate;
        this.objects = objects;
    }

    @Override
    public boolean accept(double element)
    {
        return this.iterable._lambda$detect$5756e03f$1$FlatCollectDoubleToObjectIterable(this.predicate, this.objects, element);
    }
}
