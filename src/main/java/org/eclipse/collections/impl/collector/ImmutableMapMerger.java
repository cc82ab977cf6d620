/*
 * Combines two MutableMap partial results by forwarding parent and child, cast to raw MutableMap,
 * to Collectors2._lambda$toImmutableMap$21 and returning its map.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.map.MutableMap;

public final class ImmutableMapMerger implements BinaryOperator<MutableMap<?, ?>>
{
    /**
     * The class is stateless, so one shared instance covers all merges.
     */
    public static final ImmutableMapMerger INSTANCE = new ImmutableMapMerger();

    private ImmutableMapMerger()
    {
    }

    @Override
    public MutableMap<?, ?> apply(MutableMap<?, ?> parent, MutableMap<?, ?> child)
    {
        return Collectors2._lambda$toImmutableMap$21((MutableMap) parent, (MutableMap) child);
    }
}
