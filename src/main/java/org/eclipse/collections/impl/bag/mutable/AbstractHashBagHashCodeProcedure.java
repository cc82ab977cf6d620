/*
 * Feeds each distinct item and its count into AbstractHashBag's hash-code computation. A Counter
 * shared across the pass is handed, with the item and count, to an instance method of the captured
 * bag.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.impl.Counter;

public final class AbstractHashBagHashCodeProcedure
        implements ObjectIntProcedure, Serializable
{
    public final AbstractHashBag f$0;
    /**
     * Shared by reference with the caller, so whatever the bag method does to it accumulates over
     * the pass and is read back by the caller.
     */
    public final Counter f$1;

    public AbstractHashBagHashCodeProcedure(AbstractHashBag bag, Counter counter)
    {
        this.f$0 = bag;
        this.f$1 = counter;
    }

    @Override
    public void accept(Object item, int count)
    {
        ObjectIntProcedure$_CC.$default$accept(this, item, count);
    }

    @Override
    public final void value(Object item, int count)
    {
        // Unlike most helpers called from these adapters, this one is an instance method, so it
        // runs against the captured bag object.
        this.f$0._lambda$hashCode$c9844e91$1$AbstractHashBag(this.f$1, item, count);
    }
}
