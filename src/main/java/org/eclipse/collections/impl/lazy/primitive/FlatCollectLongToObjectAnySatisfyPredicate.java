/*
 * Wraps a FlatCollectLongToObjectIterable and an object Predicate as a LongPredicate, so an
 * iteration over longs can test each source long by calling the iterable's lambdaAnySatisfy.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class FlatCollectLongToObjectAnySatisfyPredicate implements LongPredicate, Serializable
{
    public final FlatCollectLongToObjectIterable iterable;
    public final Predicate predicate;

    public FlatCollectLongToObjectAnySatisfyPredicate(FlatCollectLongToObjectIterable iterable, Predicate predicate)
    {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(long argument)
    {
        // The answer comes wholly from lambdaAnySatisfy, with the stored predicate passed first
        // and the tested long last.
        return this.iterable.lambdaAnySatisfy(this.predicate, argument);
    }
}
