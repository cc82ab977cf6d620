/*
 * Adapts an IntPredicate into a serializable Predicate2 over an object and a Counter, returning
 * the answer of a TreeBag static method given the predicate, the object and the Counter.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;
import org.eclipse.collections.impl.Counter;

public final class SelectByOccurrencesPredicate
        implements Predicate2, Serializable {
    private final IntPredicate predicate;

    public SelectByOccurrencesPredicate(IntPredicate predicate) {
        this.predicate = predicate;
    }

    /**
     * The second argument must be a Counter or null, and any other type fails at the cast.
     */
    public final boolean accept(Object argumentA, Object argumentB) {
        return TreeBag._lambda$selectByOccurrences$2cc35bc0$1(this.predicate, argumentA, (Counter) argumentB);
    }
}
