/*
 * Wraps a Comparator so it can order ObjectIntPair items; compare delegates to
 * AbstractBag._lambda$toSortedList$0.
 */
package org.eclipse.collections.impl.bag;

import java.util.Comparator;

import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

/**
 * Compares ObjectIntPair items for toSortedList.
 */
public final class SortedListComparator implements Comparator<ObjectIntPair>
{
    public final Comparator comparator;

    public SortedListComparator(Comparator comparator)
    {
        this.comparator = comparator;
    }

    @Override
    public int compare(ObjectIntPair o1, ObjectIntPair o2)
    {
        // The result's sign comes straight from the static method, which receives the wrapped
        // comparator and both pairs.
        return AbstractBag._lambda$toSortedList$0(this.comparator, o1, o2);
    }
}
