/*
 * Adapts a CollectByteIterable and a target byte array into an ObjectIntProcedure, forwarding each
 * element and its index to the iterable's lambdaToArray.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class CollectByteIterableToArrayProcedure
        implements ObjectIntProcedure, Serializable
{
    public final CollectByteIterable iterable;
    /**
     * Stored by reference, not copied, so this procedure and the constructor's caller share one
     * array.
     */
    public final byte[] bytes;

    public CollectByteIterableToArrayProcedure(CollectByteIterable iterable, byte[] bytes)
    {
        this.iterable = iterable;
        this.bytes = bytes;
    }

    @Override
    public final void value(Object each, int index)
    {
        this.iterable.lambdaToArray(this.bytes, each, index);
    }
}
