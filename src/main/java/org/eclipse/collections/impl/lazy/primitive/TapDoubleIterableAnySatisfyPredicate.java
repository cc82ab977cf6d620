/*
 * Combines a TapDoubleIterable with a DoublePredicate into one serializable DoublePredicate.
 * accept passes each double plus that predicate to _lambda$anySatisfy$22cc8493$1$TapDoubleIterable
 * on the stored iterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class TapDoubleIterableAnySatisfyPredicate implements DoublePredicate, Serializable {
    public final TapDoubleIterable iterable;
    public final DoublePredicate predicate;

    public TapDoubleIterableAnySatisfyPredicate(TapDoubleIterable iterable, DoublePredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final double doubleParameter) {
        // The boolean comes back untouched, so this wrapper adds no logic of its own to the test.
        return this.iterable._lambda$anySatisfy$22cc8493$1$TapDoubleIterable(this.predicate, doubleParameter);
    }
}
