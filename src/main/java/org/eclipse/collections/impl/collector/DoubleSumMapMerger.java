/*
 * Combines two MutableObjectDoubleMap partial results by forwarding parent and child, as raw
 * types, to Collectors2._lambda$sumByDouble$52 and returning its result. The class is stateless,
 * so the single INSTANCE serves every merge.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.map.primitive.MutableObjectDoubleMap;

public final class DoubleSumMapMerger implements BinaryOperator<MutableObjectDoubleMap<?>>
{
    public static final DoubleSumMapMerger INSTANCE = new DoubleSumMapMerger();

    private DoubleSumMapMerger()
    {
    }

    @Override
    public MutableObjectDoubleMap<?> apply(MutableObjectDoubleMap<?> parent, MutableObjectDoubleMap<?> child)
    {
        // The unchecked casts let maps with any key type reach the delegate without a check here.
        return Collectors2._lambda$sumByDouble$52((MutableObjectDoubleMap) parent, (MutableObjectDoubleMap) child);
    }
}
