/*
 * Converts each long to a float with the stored function and adds it to the stored float
 * collection, gathering mapped values for the caller.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongToFloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableFloatCollection;

public final class CollectFloatProcedure
        implements LongProcedure, Serializable
{
    /**
     * Shared with the caller rather than created here, so adds made during iteration are visible
     * through the caller's reference.
     */
    public final MutableFloatCollection floatCollection;
    public final LongToFloatFunction function;

    public CollectFloatProcedure(MutableFloatCollection floatCollection, LongToFloatFunction function)
    {
        this.floatCollection = floatCollection;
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
        // This line adds whatever float the function returns, with no rounding or range check of
        // its own.
        this.floatCollection.add(this.function.valueOf(each));
    }
}
