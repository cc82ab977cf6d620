/*
 * Serializable Predicate bound to one Bag, where each Pair it receives is tested by a TreeBag
 * static method together with that bag and the answer is returned unchanged.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.bag.Bag;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.tuple.Pair;

public final class BagEqualsPredicate
        implements Predicate, Serializable {
    private final Bag bag;

    public BagEqualsPredicate(Bag bag) {
        this.bag = bag;
    }

    public final boolean accept(Object pair) {
        return TreeBag._lambda$equals$d60d4b42$1(this.bag, (Pair) pair);
    }
}
