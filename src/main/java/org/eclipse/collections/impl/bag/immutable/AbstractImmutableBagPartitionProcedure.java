/*
 * Splits elements between the selected and rejected bags of a shared partition result by testing
 * each with a predicate, keeping each element's count.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.partition.bag.PartitionMutableBag;

public final class AbstractImmutableBagPartitionProcedure<T> implements ObjectIntProcedure<T>, Serializable
{
    public final Predicate<? super T> predicate;
    public final PartitionMutableBag<T> partitions;

    public AbstractImmutableBagPartitionProcedure(Predicate<? super T> predicate, PartitionMutableBag<T> partitions)
    {
        this.predicate = predicate;
        this.partitions = partitions;
    }

    @Override
    public void value(T object, int index)
    {
        // The second argument, though named index, is used as the occurrence count. An element
        // seen 3 times therefore lands with 3 copies in exactly one of the two bags.
        if (this.predicate.accept(object))
        {
            this.partitions.getSelected().addOccurrences(object, index);
        }
        else
        {
            this.partitions.getRejected().addOccurrences(object, index);
        }
    }
}
