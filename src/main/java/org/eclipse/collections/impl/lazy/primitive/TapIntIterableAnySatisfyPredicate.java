/*
 * Bundles a TapIntIterable with an IntPredicate into a serializable IntPredicate. accept forwards
 * each int and the stored predicate to _lambda$anySatisfy$478c96f5$1$TapIntIterable on the
 * iterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class TapIntIterableAnySatisfyPredicate implements IntPredicate, Serializable {
    public final TapIntIterable iterable;
    public final IntPredicate predicate;

    public TapIntIterableAnySatisfyPredicate(TapIntIterable iterable, IntPredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final int intParameter) {
        // The answer is passed back as is, so this class adds no logic of its own.
        return this.iterable._lambda$anySatisfy$478c96f5$1$TapIntIterable(this.predicate, intParameter);
    }
}
