/*
 * Maps each long to an Iterable with the stored function and adds every item of it to the stored
 * collection, flattening one level so several results per input land in one collection.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class FlatCollectProcedure
        implements LongProcedure, Serializable
{
    public final LongToObjectFunction function;
    public final Collection collection;

    public FlatCollectProcedure(LongToObjectFunction function, Collection collection)
    {
        this.function = function;
        this.collection = collection;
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

    @SuppressWarnings("unchecked")
    @Override
    public final void value(long each)
    {
        // The function's result must be Iterable: anything else fails here with
        // ClassCastException, and null passes the cast but fails at the loop with
        // NullPointerException.
        Iterable iterable = (Iterable) this.function.valueOf(each);
        // An empty Iterable adds nothing; with 1 mapped to [a, b] and 2 to an empty list, the
        // collection gains a and b only.
        for (Object item : iterable)
        {
            this.collection.add(item);
        }
    }
}
