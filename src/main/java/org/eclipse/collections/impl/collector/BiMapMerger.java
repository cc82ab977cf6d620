/*
 * Combines two MutableBiMap partial results by casting both to the raw type and passing them to
 * Collectors2._lambda$toBiMap$10, whose return value is the merged result.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.bimap.MutableBiMap;

public final class BiMapMerger implements BinaryOperator<MutableBiMap<?, ?>>
{
    /**
     * The class is stateless, so this one shared instance can be reused; the private constructor
     * stops other code from creating more.
     */
    public static final BiMapMerger INSTANCE = new BiMapMerger();

    private BiMapMerger()
    {
    }

    @Override
    public MutableBiMap<?, ?> apply(MutableBiMap<?, ?> parent, MutableBiMap<?, ?> child)
    {
        return Collectors2._lambda$toBiMap$10((MutableBiMap) parent, (MutableBiMap) child);
    }
}
