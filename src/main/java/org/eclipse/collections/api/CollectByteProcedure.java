/*
 * Turns each long it receives into a byte through the stored function and adds that byte to the
 * stored collection, which the caller owns and reads once iteration is over.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongToByteFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableByteCollection;

public final class CollectByteProcedure
        implements LongProcedure, Serializable
{
    public final MutableByteCollection byteCollection;
    public final LongToByteFunction function;

    public CollectByteProcedure(MutableByteCollection byteCollection, LongToByteFunction function)
    {
        this.byteCollection = byteCollection;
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
        // One add per call, in call order; whether the same byte from two inputs is kept twice
        // depends on the collection, as a list keeps both and a set keeps one.
        this.byteCollection.add(this.function.valueOf(each));
    }
}
