/*
 * Joins a SelectLongIterable and a LongPredicate into one serializable LongPredicate whose accept
 * forwards each long, with the stored predicate, to
 * _lambda$anySatisfy$30acc168$1$SelectLongIterable on that iterable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class SelectLongIterableAnySatisfyPredicate implements LongPredicate, Serializable {
    public final SelectLongIterable iterable;
    public final LongPredicate predicate;

    /**
     * Fields are public and final, fixed here once, so one instance always targets the same
     * iterable.
     */
    public SelectLongIterableAnySatisfyPredicate(SelectLongIterable iterable, LongPredicate predicate) {
        this.iterable = iterable;
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final long each) {
        return this.iterable._lambda$anySatisfy$30acc168$1$SelectLongIterable(this.predicate, each);
    }
}
