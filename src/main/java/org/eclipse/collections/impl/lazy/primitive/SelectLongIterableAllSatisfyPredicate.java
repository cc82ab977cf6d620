/*
 * Wraps just a LongPredicate as a serializable LongPredicate. Each accept hands that predicate and
 * the tested long to the static SelectLongIterable._lambda$allSatisfy$30acc168$1 and returns its
 * result.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class SelectLongIterableAllSatisfyPredicate implements LongPredicate, Serializable {
    public final LongPredicate predicate;

    public SelectLongIterableAllSatisfyPredicate(LongPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean accept(final long each) {
        // No iterable field is needed because the target method is static.
        return SelectLongIterable._lambda$allSatisfy$30acc168$1(this.predicate, each);
    }
}
