/*
 * Copies (item, occurrences) pairs into a MutableSortedMap one call at a time, turning each
 * distinct item and its count into a map entry keyed by the item.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class PutIntoSortedMapProcedure
        implements ObjectIntProcedure, Serializable
{
    public final MutableSortedMap target;

    public PutIntoSortedMapProcedure(MutableSortedMap target)
    {
        this.target = target;
    }

    @Override
    public void accept(Object each, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences)
    {
        // The count is boxed to an Integer. If the same item arrives twice, the later put replaces
        // the earlier value: ("b", 2) then ("b", 5) leaves b mapped to 5.
        this.target.put(each, occurrences);
    }
}
