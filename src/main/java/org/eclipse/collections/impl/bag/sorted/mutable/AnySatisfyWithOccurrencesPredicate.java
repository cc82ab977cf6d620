/*
 * Holds an ObjectIntPredicate and exposes it as a serializable one-argument Predicate, and each
 * accept call hands the predicate and the pair to a TreeBag static method and returns its boolean.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.ObjectIntPredicate;
import org.eclipse.collections.api.tuple.Pair;

public final class AnySatisfyWithOccurrencesPredicate
        implements Predicate, Serializable {
    private final ObjectIntPredicate predicate;

    public AnySatisfyWithOccurrencesPredicate(ObjectIntPredicate predicate) {
        this.predicate = predicate;
    }

    /**
     * Arguments must be Pair instances, and anything else that is non-null fails at the cast
     * before delegation.
     */
    public final boolean accept(Object pair) {
        return TreeBag._lambda$anySatisfyWithOccurrences$632efc75$1(this.predicate, (Pair) pair);
    }
}
