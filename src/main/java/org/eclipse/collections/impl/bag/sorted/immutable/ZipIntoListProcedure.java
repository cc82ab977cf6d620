/*
 * Couples an Iterator with a MutableList target, forwarding each (item, occurrences) pair visited,
 * with both fields, to a static helper on AbstractImmutableSortedBag.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;
import java.util.Iterator;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.list.MutableList;

public final class ZipIntoListProcedure
        implements ObjectIntProcedure, Serializable
{
    public final Iterator iterator;
    /**
     * Held by reference, so anything the helper adds to it appears in the list the caller
     * supplied.
     */
    public final MutableList target;

    public ZipIntoListProcedure(Iterator iterator, MutableList target)
    {
        this.iterator = iterator;
        this.target = target;
    }

    @Override
    public void accept(Object one, int occurrences)
    {
        // Standard ObjIntConsumer entry point, routed through the interface's default helper
        // rather than carrying logic of its own.
        ObjectIntProcedure$_CC.$default$accept(this, one, occurrences);
    }

    @Override
    public final void value(Object one, int occurrences)
    {
        AbstractImmutableSortedBag._lambda$zip$f00734da$1(this.iterator, this.target, one, occurrences);
    }
}
