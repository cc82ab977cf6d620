/*
 * Accumulates an int in ints[0] over a run of longs, each call passing the current int and the new
 * long to the stored function and storing what it returns.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntLongToIntFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class InjectIntoIntProcedure implements LongProcedure, Serializable
{
    public final int[] ints;
    public final IntLongToIntFunction function;

    public InjectIntoIntProcedure(int[] ints, IntLongToIntFunction function)
    {
        this.ints = ints;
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
        // Index 0 must exist; an empty array fails here with ArrayIndexOutOfBoundsException, while
        // extra slots are never read or written.
        this.ints[0] = this.function.valueOf(this.ints[0], each);
    }
}
