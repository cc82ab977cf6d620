/*
 * Merges two java.util.Collection partial results of any element type by forwarding them, cast to
 * raw Collection, to Collectors2._lambda$mergeCollections$84.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import java.util.Collection;

public final class CollectionMerger implements BinaryOperator<Collection<?>>
{
    public static final CollectionMerger INSTANCE = new CollectionMerger();

    private CollectionMerger()
    {
    }

    @Override
    public Collection<?> apply(Collection<?> target, Collection<?> source)
    {
        // The raw casts are unchecked, so the element types of the two collections are not
        // compared here.
        return Collectors2._lambda$mergeCollections$84((Collection) target, (Collection) source);
    }
}
