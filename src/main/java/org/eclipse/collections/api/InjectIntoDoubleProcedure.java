/*
 * Folds longs into one double in doubles[0], replacing it with the stored function's result on
 * each call; the array is shared with the caller, who seeds it and reads the outcome.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleLongToDoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class InjectIntoDoubleProcedure implements LongProcedure, Serializable
{
    public final double[] doubles;
    public final DoubleLongToDoubleFunction function;

    public InjectIntoDoubleProcedure(double[] doubles, DoubleLongToDoubleFunction function)
    {
        this.doubles = doubles;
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
        // Example: with a function adding its long to the double, seed 0.5 and inputs 2, 3 give
        // 2.5 then 5.5; with no inputs the seed remains.
        this.doubles[0] = this.function.valueOf(this.doubles[0], each);
    }
}
