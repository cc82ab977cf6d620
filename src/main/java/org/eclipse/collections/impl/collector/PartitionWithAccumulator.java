/*
 * Feeds items into a PartitionMutableCollection: each accept(acc, item) passes the stored
 * two-argument predicate, its extra parameter, the partition and the item to
 * Collectors2._lambda$partitionWith$62. The predicate and parameter are set once, so every item
 * through one instance is tested with the same pair.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.partition.PartitionMutableCollection;

public final class PartitionWithAccumulator<T, P>
        implements BiConsumer<PartitionMutableCollection<T>, T>
{
    public final Predicate2<? super T, ? super P> predicate;
    /**
     * The parameter is held by reference, so if it is mutable, changes made after construction are
     * seen by the delegate on later calls.
     */
    public final P parameter;

    public PartitionWithAccumulator(Predicate2<? super T, ? super P> predicate, P parameter)
    {
        this.predicate = predicate;
        this.parameter = parameter;
    }

    @Override
    public void accept(PartitionMutableCollection<T> acc, T item)
    {
        Collectors2._lambda$partitionWith$62(this.predicate, this.parameter, acc, item);
    }
}
