/*
 * Merges two PartitionMutableCollection partial results by forwarding target and source, cast to
 * raw types, to Collectors2._lambda$mergePartitions$85 and returning its result. The class has no
 * fields, so one shared INSTANCE serves all calls.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BinaryOperator;

import org.eclipse.collections.api.partition.PartitionMutableCollection;

public final class PartitionMerger implements BinaryOperator<PartitionMutableCollection<?>>
{
    public static final PartitionMerger INSTANCE = new PartitionMerger();

    private PartitionMerger()
    {
    }

    @Override
    public PartitionMutableCollection<?> apply(PartitionMutableCollection<?> target, PartitionMutableCollection<?> source)
    {
        // The casts are unchecked, so the element types of the two partitions are not checked
        // here.
        return Collectors2._lambda$mergePartitions$85((PartitionMutableCollection) target, (PartitionMutableCollection) source);
    }
}
