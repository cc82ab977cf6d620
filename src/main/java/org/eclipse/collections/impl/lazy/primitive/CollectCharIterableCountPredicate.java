/*
 * Wraps a CollectCharIterable and a CharPredicate as an object-level Predicate; accept delegates
 * each element and the predicate to lambdaCount and returns its boolean as the answer.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.CharPredicate;

public final class CollectCharIterableCountPredicate
        implements Predicate, Serializable
{
    public final CollectCharIterable iterable;
    public final CharPredicate predicate;

    public CollectCharIterableCountPredicate(CollectCharIterable iterable, CharPredicate predicate)
    {
        this.iterable = iterable;

        this.predicate = predicate;
    }

    @Override
    public final boolean accept(Object each)
    {
        // Whatever counting occurs happens inside the iterable; this method only relays
        // lambdaCount's boolean.
        return this.iterable.lambdaCount(this.predicate, each);
    }
}
