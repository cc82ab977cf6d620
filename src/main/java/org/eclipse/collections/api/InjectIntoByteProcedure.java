/*
 * Accumulates a byte over a run of longs: each call replaces bytes[0] with the stored function
 * applied to the old byte and the new long, so the caller seeds slot 0 and reads the total from it
 * afterward.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ByteLongToByteFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class InjectIntoByteProcedure implements LongProcedure, Serializable
{
    /**
     * A one-slot array serves as a mutable box that the caller also holds; only index 0 is used.
     */
    public final byte[] bytes;
    public final ByteLongToByteFunction function;

    public InjectIntoByteProcedure(byte[] bytes, ByteLongToByteFunction function)
    {
        this.bytes = bytes;
        this.function = function;
    }

    @Override
    public void accept(long value)
    {
        LongProcedure$_CC.$default$accept(this, value);
    }

    @Override
    public LongConsumer andThen(LongConsumer after)
    {
        return LongConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(long each)
    {
        this.bytes[0] = this.function.valueOf(this.bytes[0], each);
    }
}
