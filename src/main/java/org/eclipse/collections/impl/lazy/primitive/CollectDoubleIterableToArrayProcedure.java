/*
 * Adapts a CollectDoubleIterable and a target double array into an ObjectIntProcedure forwarding
 * each element and its index to lambdaToArray.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class CollectDoubleIterableToArrayProcedure
        implements ObjectIntProcedure, Serializable
{
    public final CollectDoubleIterable iterable;
    /**
     * Stored by reference rather than copied, so this procedure shares the array with whoever
     * constructed it.
     */
    public final double[] doubles;

    public CollectDoubleIterableToArrayProcedure(CollectDoubleIterable iterable, double[] doubles)
    {
        this.iterable = iterable;
        this.doubles = doubles;
    }

    @Override
    public final void value(Object each, int index)
    {
        this.iterable.lambdaToArray(this.doubles, each, index);
    }
}
