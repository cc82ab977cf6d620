/*
 * Holds a float array and a FloatLongToFloatFunction, and for each long given to value passes the
 * array, the function and that element to a static LongIterable$_CC helper. The accept and andThen
 * overrides defer to the LongProcedure$_CC and LongConsumer$_CC default helpers.
 */
package org.eclipse.collections.api;

import j$.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatLongToFloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class LongIterableInjectIntoFloatProcedure
    implements LongProcedure, Serializable
{

    /**
     * The array is stored by reference and only the reference is final, so its slots stay shared
     * with, and writable by, the caller that supplied it.
     */
    public final float[] floats;
    public final FloatLongToFloatFunction function;

    public LongIterableInjectIntoFloatProcedure(float[] floats, FloatLongToFloatFunction function)
    {
        this.floats = floats;
        this.function = function;
    }

    @Override
    public void accept(long each)
    {
        LongProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public LongConsumer andThen(LongConsumer consumer)
    {
        return LongConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(long each)
    {
        LongIterable$_CC._lambda$injectIntoFloat$ed9fbaab$1(this.floats, this.function, each);
    }
}
