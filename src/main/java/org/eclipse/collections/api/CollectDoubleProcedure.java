/*
 * Maps each long to a double through the stored function and adds the result to the stored double
 * collection, so a long iteration fills a caller-owned collection.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongToDoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

/**
 * Serializing an instance writes out both fields, so it succeeds only when the collection and
 * function are serializable as well.
 */
public final class CollectDoubleProcedure
        implements LongProcedure, Serializable
{
    public final MutableDoubleCollection doubleCollection;
    public final LongToDoubleFunction function;

    public CollectDoubleProcedure(MutableDoubleCollection doubleCollection, LongToDoubleFunction function)
    {
        this.doubleCollection = doubleCollection;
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
        // Composition is delegated to LongConsumer$_CC.$default$andThen with this instance and
        // after; the final fields of this instance are left as they are.
        return LongConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(long each)
    {
        this.doubleCollection.add(this.function.valueOf(each));
    }
}
