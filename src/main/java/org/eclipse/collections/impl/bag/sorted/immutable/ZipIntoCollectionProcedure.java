package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

/**
 * Couples an Iterator with a plain java.util.Collection target. Each (item, occurrences) pair
 * visited goes, with both fields, to a static helper on AbstractImmutableSortedBag, so any
 * Collection can receive the results.
 */
public final class ZipIntoCollectionProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * Shared across calls and never rewound here, so each call sees the iterator where the
     * previous call left it.
     */
    public final Iterator iterator;
    public final Collection target;

    public ZipIntoCollectionProcedure(Iterator iterator, Collection target)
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
        AbstractImmutableSortedBag._lambda$zip$44ff4b1e$1(this.iterator, this.target, one, occurrences);
    }
}
