/*
 * Wraps a Counter so that each item and count visited as an ObjectIntProcedure is forwarded,
 * together with that counter, to a static helper on ImmutableSortedBagImpl. The procedure keeps no
 * state beyond the counter.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.impl.Counter;

public final class HashCodeCounterProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * Held by reference, so any change the helper makes to it is seen by whoever passed it in.
     */
    public final Counter hashCodeCounter;

    public HashCodeCounterProcedure(Counter counter)
    {
        this.hashCodeCounter = counter;
    }

    @Override
    public void accept(Object each, int count)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, count);
    }

    @Override
    public final void value(Object each, int count)
    {
        ImmutableSortedBagImpl._lambda$hashCode$c9844e91$1(this.hashCodeCounter, each, count);
    }
}
