/*
 * Merges two MutableBooleanCollection partial results by passing target and then source to
 * Collectors2._lambda$collectBoolean$67 and returning what it gives back. The class itself holds
 * no state.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.collection.primitive.MutableBooleanCollection;

public final class BooleanCollectionMerger implements BinaryOperator<MutableBooleanCollection>
{
    /**
     * One shared instance is enough because apply reads nothing but its arguments.
     */
    public static final BooleanCollectionMerger INSTANCE = new BooleanCollectionMerger();

    private BooleanCollectionMerger()
    {
    }

    @Override
    public MutableBooleanCollection apply(MutableBooleanCollection target, MutableBooleanCollection source)
    {
        return Collectors2._lambda$collectBoolean$67(target, source);
    }
}
