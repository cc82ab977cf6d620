/*
 * Binds a TapDoubleIterable and a DoublePredicate into a serializable DoublePredicate. Every
 * accept call forwards the double and the stored predicate to the iterable's
 * _lambda$allSatisfy$22cc8493$1$TapDoubleIterable and returns whatever it yields.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class TapDoubleIterableAllSatisfyPredicate implements DoublePredicate, Serializable {
    public final TapDoubleIterable iterable;
    public final DoublePredicate predicate;

    /**
     * A null iterable is kept as given and only throws once accept is called.
     */
    public TapDoubleIterableAllSatisfyPredicate(TapDoubleIterable iterable, DoublePredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final double doubleParameter) {
        return this.iterable._lambda$allSatisfy$22cc8493$1$TapDoubleIterable(this.predicate, doubleParameter);
    }
}
