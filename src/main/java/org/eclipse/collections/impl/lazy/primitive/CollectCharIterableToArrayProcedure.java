/*
 * Adapts a CollectCharIterable and a target char array into an ObjectIntProcedure that passes each
 * element and its index to lambdaToArray.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class CollectCharIterableToArrayProcedure
        implements ObjectIntProcedure, Serializable
{
    public final CollectCharIterable iterable;
    /**
     * Kept by reference, not copied, so the caller who built this procedure sees the same array
     * object.
     */
    public final char[] chars;

    public CollectCharIterableToArrayProcedure(CollectCharIterable iterable, char[] chars)
    {
        this.iterable = iterable;
        this.chars = chars;
    }

    @Override
    public final void value(Object each, int index)
    {
        this.iterable.lambdaToArray(this.chars, each, index);
    }
}
