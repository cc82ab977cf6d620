/*
 * Couples an Iterator with a target MutableBag so that each (item, occurrences) pair visited is
 * passed, with the iterator and the bag, to a static helper on AbstractImmutableSortedBag.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;
import java.util.Iterator;

import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class ZipIntoBagProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * Not reset by this class, so its position carries over from one call to the next, and one
     * instance follows one walk of the iterator.
     */
    public final Iterator iterator;
    public final MutableBag target;

    public ZipIntoBagProcedure(Iterator iterator, MutableBag target)
    {
        this.iterator = iterator;
        this.target = target;
    }

    @Override
    public void accept(Object one, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, one, occurrences);
    }

    @Override
    public final void value(Object one, int occurrences)
    {
        AbstractImmutableSortedBag._lambda$zip$22b7dfdb$1(this.iterator, this.target, one, occurrences);
    }
}
