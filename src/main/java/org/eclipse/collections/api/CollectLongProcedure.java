/*
 * Applies a long-to-long function to each long it receives and appends the result to the stored
 * long collection, building a mapped copy of an iteration's values.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongToLongFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

public final class CollectLongProcedure
        implements LongProcedure, Serializable
{
    public final MutableLongCollection longCollection;
    public final LongToLongFunction function;

    public CollectLongProcedure(MutableLongCollection longCollection, LongToLongFunction function)
    {
        this.longCollection = longCollection;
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
        // For example, with a function doubling its input and the inputs 3 then 7, the collection
        // gains 6 then 14, in the order the calls arrive.
        this.longCollection.add(this.function.valueOf(each));
    }
}
