/*
 * Per-element callback for iterating longs: each long passes through a LongToIntFunction and the
 * int result is added to a target MutableIntCollection, so one forEach fills that collection.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongToIntFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

public final class LongIterableCollectIntProcedure implements LongProcedure, Serializable
{
    private final MutableIntCollection collection;
    private final LongToIntFunction function;

    public LongIterableCollectIntProcedure(MutableIntCollection collection, LongToIntFunction function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(long each)
    {
        // The converted value is added as is; whether a repeated int is kept twice depends on the
        // target collection's own rules.
        this.collection.add(this.function.valueOf(each));
    }
}
