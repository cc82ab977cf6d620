/*
 * Wraps a TapIntIterable and an IntPredicate as a serializable IntPredicate. Every accept call
 * passes the int plus that predicate to the iterable's
 * _lambda$detectIfNone$d27078f3$1$TapIntIterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class TapIntIterableDetectIfNonePredicate implements IntPredicate, Serializable {
    public final TapIntIterable iterable;
    public final IntPredicate predicate;

    public TapIntIterableDetectIfNonePredicate(TapIntIterable iterable, IntPredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final int intParameter) {
        // Whatever that method returns decides the outcome for this int, unchanged.
        return this.iterable._lambda$detectIfNone$d27078f3$1$TapIntIterable(this.predicate, intParameter);
    }
}
