/*
 * Merges two MutableCharCollection partial results by forwarding target and then source to
 * Collectors2._lambda$collectChar$71, and returns the delegate's collection as the combined
 * result.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

public final class CharCollectionMerger implements BinaryOperator<MutableCharCollection>
{
    /**
     * This is a shared, stateless instance; the private constructor keeps other code from making
     * more.
     */
    public static final CharCollectionMerger INSTANCE = new CharCollectionMerger();

    private CharCollectionMerger()
    {
    }

    @Override
    public MutableCharCollection apply(MutableCharCollection target, MutableCharCollection source)
    {
        return Collectors2._lambda$collectChar$71(target, source);
    }
}
