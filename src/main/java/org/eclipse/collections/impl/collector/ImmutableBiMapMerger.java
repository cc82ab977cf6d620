/*
 * Combines two MutableBiMap partial results by casting both to raw MutableBiMap and returning what
 * Collectors2._lambda$toImmutableBiMap$12 produces. The single INSTANCE is shared because the
 * class keeps no fields.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.bimap.MutableBiMap;

public final class ImmutableBiMapMerger implements BinaryOperator<MutableBiMap<?, ?>>
{
    public static final ImmutableBiMapMerger INSTANCE = new ImmutableBiMapMerger();

    private ImmutableBiMapMerger()
    {
    }

    @Override
    public MutableBiMap<?, ?> apply(MutableBiMap<?, ?> parent, MutableBiMap<?, ?> child)
    {
        // The declared result type is MutableBiMap, so the combined value is still a mutable map
        // at this stage.
        return Collectors2._lambda$toImmutableBiMap$12((MutableBiMap) parent, (MutableBiMap) child);
    }
}
