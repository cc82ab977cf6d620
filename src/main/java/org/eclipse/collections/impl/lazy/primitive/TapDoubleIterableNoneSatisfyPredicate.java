/*
 * Merges a TapDoubleIterable and a DoublePredicate into a serializable DoublePredicate. accept
 * sends each double and the stored predicate to _lambda$noneSatisfy$22cc8493$1$TapDoubleIterable
 * on that iterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class TapDoubleIterableNoneSatisfyPredicate implements DoublePredicate, Serializable {
    public final TapDoubleIterable iterable;
    public final DoublePredicate predicate;

    public TapDoubleIterableNoneSatisfyPredicate(TapDoubleIterable iterable, DoublePredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final double value) {
        // Its result is returned directly, without negation or other change here.
        return this.iterable._lambda$noneSatisfy$22cc8493$1$TapDoubleIterable(this.predicate, value);
    }
}
