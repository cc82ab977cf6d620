/*
 * Maps each long it receives to a boolean with the stored function and appends the result to the
 * stored collection, so an instance can be handed to a long iteration and the caller reads the
 * gathered booleans from that same collection afterwards.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongToBooleanFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableBooleanCollection;

public final class CollectBooleanProcedure
        implements LongProcedure, Serializable
{
    public final MutableBooleanCollection booleanCollection;
    public final LongToBooleanFunction function;

    public CollectBooleanProcedure(MutableBooleanCollection booleanCollection, LongToBooleanFunction function)
    {
        this.booleanCollection = booleanCollection;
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
        // Nothing is checked first: a null collection or function fails with NullPointerException
        // on the first element, and an empty iteration leaves the collection untouched.
        this.booleanCollection.add(this.function.valueOf(each));
    }
}
