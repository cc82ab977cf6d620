/*
 * Maps each long to an object with the stored function and adds that object to a plain
 * java.util.Collection, so results of any type can be gathered into a caller-owned collection.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.LongToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class CollectProcedure
        implements LongProcedure, Serializable
{
    public final Collection collection;
    public final LongToObjectFunction function;

    public CollectProcedure(Collection targetCollection, LongToObjectFunction function)
    {
        this.collection = targetCollection;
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

    /**
     * The collection and function are raw types, so the add below is an unchecked call; a null
     * result is passed to add and the collection decides whether to accept it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void value(long each)
    {
        this.collection.add(this.function.valueOf(each));
    }
}
