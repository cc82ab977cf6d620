/*
 * Produces an ImmutableList from an accumulated MutableList by passing the stored comparator and
 * the list to Collectors2._lambda$toImmutableSortedList$6. The comparator is fixed per instance,
 * so every list finished through it uses the same comparator.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.Function;

import java.util.Comparator;

import org.eclipse.collections.api.list.ImmutableList;
import org.eclipse.collections.api.list.MutableList;

public final class ImmutableSortedListFinisher<T> implements Function<MutableList<T>, ImmutableList<T>>
{
    /**
     * Passed to the delegate unchanged; a null comparator is not rejected here.
     */
    public final Comparator<? super T> comparator;

    public ImmutableSortedListFinisher(Comparator<? super T> comparator)
    {
        this.comparator = comparator;
    }

    @Override
    public ImmutableList<T> apply(MutableList<T> accumulated)
    {
        return Collectors2._lambda$toImmutableSortedList$6(this.comparator, accumulated);
    }
}
