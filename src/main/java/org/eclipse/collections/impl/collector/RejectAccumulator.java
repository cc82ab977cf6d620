/*
 * Feeds items into a plain java.util.Collection by passing the stored Predicate, the collection
 * and each item to Collectors2._lambda$reject$59. The predicate is fixed per instance, while the
 * collection arrives with every call.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;

import java.util.Collection;

import org.eclipse.collections.api.block.predicate.Predicate;

public final class RejectAccumulator<T>
        implements BiConsumer<Collection<T>, T>
{
    /**
     * The predicate is not checked for null at construction.
     */
    public final Predicate<? super T> predicate;

    public RejectAccumulator(Predicate<? super T> predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public void accept(Collection<T> acc, T item)
    {
        Collectors2._lambda$reject$59(this.predicate, acc, item);
    }
}
