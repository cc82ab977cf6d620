/*
 * Splits elements between the selected and rejected bags of a shared partition result using a
 * two-argument predicate and one fixed parameter, keeping each element's count.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.partition.bag.PartitionMutableBag;

public final class AbstractImmutableBagPartitionWithProcedure<T, P> implements ObjectIntProcedure<T>, Serializable
{
    public final Predicate2<? super T, ? super P> predicate;
    public final P parameter;
    public final PartitionMutableBag<T> partitions;

    public AbstractImmutableBagPartitionWithProcedure(Predicate2<? super T, ? super P> predicate, P parameter, PartitionMutableBag<T> partitions)
    {
        this.predicate = predicate;
        this.parameter = parameter;
        this.partitions = partitions;
    }

    @Override
    public void value(T object, int index)
    {
        // The same stored parameter is paired with every element. The count arriving as index goes
        // unchanged into whichever bag the test picks.
        if (this.predicate.accept(object, this.parameter))
        {
            this.partitions.getSelected().addOccurrences(object, index);
        }
        else
        {
            this.partitions.getRejected().addOccurrences(object, index);
        }
    }
}
