/*
 * Combines two MutableSortedMap partial results by casting both to raw MutableSortedMap and
 * returning the result of Collectors2._lambda$toImmutableSortedMap$26.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class ImmutableSortedMapMerger implements BinaryOperator<MutableSortedMap<?, ?>>
{
    public static final ImmutableSortedMapMerger INSTANCE = new ImmutableSortedMapMerger();

    private ImmutableSortedMapMerger()
    {
    }

    @Override
    public MutableSortedMap<?, ?> apply(MutableSortedMap<?, ?> parent, MutableSortedMap<?, ?> child)
    {
        // The casts are unchecked, so the comparators and key types of parent and child are not
        // compared at this point.
        return Collectors2._lambda$toImmutableSortedMap$26((MutableSortedMap) parent, (MutableSortedMap) child);
    }
}
