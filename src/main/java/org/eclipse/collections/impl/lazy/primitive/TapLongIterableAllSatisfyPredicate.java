/*
 * Combines a TapLongIterable and a LongPredicate into a serializable LongPredicate. Each accept
 * forwards the long and the stored predicate to the iterable's
 * _lambda$allSatisfy$30acc168$1$TapLongIterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class TapLongIterableAllSatisfyPredicate implements LongPredicate, Serializable {
    public final TapLongIterable iterable;
    public final LongPredicate predicate;

    public TapLongIterableAllSatisfyPredicate(TapLongIterable iterable, LongPredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final long value) {
        // Its result is returned unchanged, so this class adds no test of its own.
        return this.iterable._lambda$allSatisfy$30acc168$1$TapLongIterable(this.predicate, value);
    }
}
