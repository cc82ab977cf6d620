/*
 * Holds a TapIntIterable and an IntPredicate as one serializable IntPredicate. Each accept passes
 * the int and that predicate to the iterable's _lambda$allSatisfy$478c96f5$1$TapIntIterable and
 * returns the boolean.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class TapIntIterableAllSatisfyPredicate implements IntPredicate, Serializable {
    public final TapIntIterable iterable;
    public final IntPredicate predicate;

    /**
     * Both references are stored unchecked; a null iterable surfaces only on the first accept.
     */
    public TapIntIterableAllSatisfyPredicate(TapIntIterable iterable, IntPredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final int intParameter) {
        return this.iterable._lambda$allSatisfy$478c96f5$1$TapIntIterable(this.predicate, intParameter);
    }
}
