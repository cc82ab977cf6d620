/*
 * Pairs a TapDoubleIterable and a DoublePredicate as a serializable DoublePredicate. Each accept
 * forwards the double and that predicate to the iterable's
 * _lambda$detectIfNone$ee5c6f3f$1$TapDoubleIterable method and returns its answer.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class TapDoubleIterableDetectIfNonePredicate implements DoublePredicate, Serializable {
    public final TapDoubleIterable iterable;
    public final DoublePredicate predicate;

    public TapDoubleIterableDetectIfNonePredicate(TapDoubleIterable iterable, DoublePredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final double doubleParameter) {
        // The predicate goes in as an argument on every call rather than being read by the
        // iterable, so one iterable can serve many wrappers.
        return this.iterable._lambda$detectIfNone$ee5c6f3f$1$TapDoubleIterable(this.predicate, doubleParameter);
    }
}
