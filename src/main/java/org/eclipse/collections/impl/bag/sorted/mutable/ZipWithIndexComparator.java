/*
 * Comparator over Pair values that hands its wrapped Comparator and both arguments, cast to Pair,
 * to a TreeBag static method and returns that method's result as the ordering.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.util.Comparator;

import org.eclipse.collections.api.tuple.Pair;

public final class ZipWithIndexComparator
        implements Comparator {
    private final Comparator comparator;

    public ZipWithIndexComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    public final int compare(Object argumentA, Object argumentB) {
        return TreeBag._lambda$zipWithIndex$0(this.comparator, (Pair) argumentA, (Pair) argumentB);
    }
}
