/*
 * Reduces a run of longs to one long without a seed: the first value received becomes the
 * accumulator and each later value is combined with it through the stored function. Both one-slot
 * arrays are shared with the caller; booleans[0] must be true when iteration starts for the first
 * value to seed, and the result is read from longs[0].
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongLongToLongFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class ReduceProcedure implements LongProcedure, Serializable
{
    public final boolean[] booleans;
    public final long[] longs;
    public final LongLongToLongFunction function;

    public ReduceProcedure(boolean[] booleans, long[] longs, LongLongToLongFunction function)
    {
        this.booleans = booleans;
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
        // booleans[0] marks the first element, which seeds the accumulator
        if (this.booleans[0])
        {
            this.longs[0] = each;
            this.booleans[0] = false;
        }
        else
        {
            // Example with max: inputs 5, 2, 9 give 5, then 5, then 9; if booleans[0] is still
            // true afterward no element arrived and longs[0] holds whatever the caller put there.
            this.longs[0] = this.function.valueOf(this.longs[0], each);
        }
    }
}
