/*
 * Per-element callback for iterating longs: each long passes through a LongToShortFunction and the
 * short result is added to a target MutableShortCollection, so one forEach fills that collection.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongToShortFunction;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.collection.primitive.MutableShortCollection;

public final class LongIterableCollectShortProcedure implements LongProcedure, Serializable
{
    private final MutableShortCollection collection;
    private final LongToShortFunction function;

    public LongIterableCollectShortProcedure(MutableShortCollection collection, LongToShortFunction function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(long each)
    {
        // The converted value is added as is; whether a repeated short is kept twice depends on
        // the target collection's own rules.
        this.collection.add(this.function.valueOf(each));
    }
}
