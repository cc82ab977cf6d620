/*
 * Packs a SelectIntIterable and an IntPredicate into one serializable IntPredicate. Each accept
 * call passes the tested int and the stored predicate to that iterable's
 * _lambda$anySatisfy$478c96f5$1$SelectIntIterable method and returns its boolean unchanged.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class SelectIntIterableAnySatisfyPredicate implements IntPredicate, Serializable {
    public final SelectIntIterable iterable;
    public final IntPredicate predicate;

    /**
     * A null iterable is not rejected here; it fails only when accept first runs.
     */
    public SelectIntIterableAnySatisfyPredicate(SelectIntIterable iterable, IntPredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final int intParameter) {
        return this.iterable._lambda$anySatisfy$478c96f5$1$SelectIntIterable(this.predicate, intParameter);
    }
}
