/*
 * Feeds each long through the stored function to get a char and adds it to the shared char
 * collection, collecting the mapped values of a long iteration.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongToCharFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

public final class CollectCharProcedure
        implements LongProcedure, Serializable
{
    public final MutableCharCollection charCollection;
    public final LongToCharFunction function;

    public CollectCharProcedure(MutableCharCollection charCollection, LongToCharFunction function)
    {
        this.charCollection = charCollection;
        this.function = function;
    }

    @Override
    public void accept(long value)
    {
        // The LongConsumer entry point does no work of its own here; it hands this instance and
        // the value to LongProcedure$_CC.$default$accept, while the mapping lives in value.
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
        this.charCollection.add(this.function.valueOf(each));
    }
}
