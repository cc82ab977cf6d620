/*
 * Bridges a primitive double traversal to an object Predicate. For each double, accept hands the
 * Predicate and the value to the held iterable's
 * _lambda$allSatisfy$cd47b031$1$FlatCollectDoubleToObjectIterable method and returns that boolean.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class FlatCollectDoubleToObjectAllSatisfyPredicate implements DoublePredicate, Serializable
{
    /**
     * Instance target of the call, so results depend on this iterable's own state; a null here
     * makes accept throw NullPointerException.
     */
    private final FlatCollectDoubleToObjectIterable iterable;
    private final Predicate predicate;

    public FlatCollectDoubleToObjectAllSatisfyPredicate(FlatCollectDoubleToObjectIterable iterable,
            Predicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(double each)
    {
        return this.iterable._lambda$allSatisfy$cd47b031$1$FlatCollectDoubleToObjectIterable(this.predicate, each);
    }
}
