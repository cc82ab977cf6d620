/*
 * Folds a sequence of longs into one boolean kept in booleans[0], combining the current value with
 * each long through the stored function; the caller seeds the slot before iteration and reads it
 * afterwards.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.BooleanLongToBooleanFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class InjectIntoBooleanProcedure implements LongProcedure, Serializable
{
    public final boolean[] booleans;
    public final BooleanLongToBooleanFunction function;

    public InjectIntoBooleanProcedure(boolean[] booleans, BooleanLongToBooleanFunction function)
    {
        this.booleans = booleans;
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
        // Needs an array of length at least one, else ArrayIndexOutOfBoundsException; e.g. with OR
        // of (each > 5), a false seed and inputs 2, 9 gives false then true.
        this.booleans[0] = this.function.valueOf(this.booleans[0], each);
    }
}
