/*
 * Folds a run of longs into one long held in longs[0], combining the running value with each new
 * long through the stored function; the caller seeds the slot and reads the result.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongLongToLongFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class InjectIntoLongProcedure implements LongProcedure, Serializable
{
    public final long[] longs;
    public final LongLongToLongFunction function;

    public InjectIntoLongProcedure(long[] longs, LongLongToLongFunction function)
    {
        this.longs = longs;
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
        // Example: with addition, seed 10 and inputs 3, 4 yield 13 then 17; any overflow follows
        // the function's own arithmetic.
        this.longs[0] = this.function.valueOf(this.longs[0], each);
    }
}
