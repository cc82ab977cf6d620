/*
 * Joins a TapIntIterable and an IntPredicate as a serializable IntPredicate. accept passes each
 * int and that predicate to _lambda$noneSatisfy$478c96f5$1$TapIntIterable on the stored iterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class TapIntIterableNoneSatisfyPredicate implements IntPredicate, Serializable {
    public final TapIntIterable iterable;
    public final IntPredicate predicate;

    public TapIntIterableNoneSatisfyPredicate(TapIntIterable iterable, IntPredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final int value) {
        // The boolean is returned directly, with no inversion applied here.
        return this.iterable._lambda$noneSatisfy$478c96f5$1$TapIntIterable(this.predicate, value);
    }
}
