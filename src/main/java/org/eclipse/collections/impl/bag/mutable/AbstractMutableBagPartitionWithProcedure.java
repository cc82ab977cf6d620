/*
 * Drives AbstractMutableBag.partitionWith one bag entry at a time. It binds a Predicate2, a fixed
 * parameter and the PartitionMutableBag being filled. Each element and its occurrence count are
 * sent, with those three, to a static helper.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.partition.bag.PartitionMutableBag;

public final class AbstractMutableBagPartitionWithProcedure
        implements ObjectIntProcedure, Serializable
{
    public final Predicate2 f$0;
    /**
     * The same parameter goes to the Predicate2 for every entry. It may be null if the caller
     * passed null.
     */
    public final Object f$1;
    /**
     * Shared with the caller, who reads the selected and rejected sides once the walk ends.
     */
    public final PartitionMutableBag f$2;

    public AbstractMutableBagPartitionWithProcedure(Predicate2 predicate, Object parameter, PartitionMutableBag bag)
    {
        this.f$0 = predicate;
        this.f$1 = parameter;
        this.f$2 = bag;
    }

    @Override
    public void accept(Object each, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences)
    {
        // The fields are read in field order on each call.
        AbstractMutableBag._lambda$partitionWith$642baf44$1(this.f$0, this.f$1, this.f$2, each, occurrences);
    }
}
