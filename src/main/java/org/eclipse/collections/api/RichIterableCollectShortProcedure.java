/*
 * Per-element callback that maps each object to a primitive short with a ShortFunction and adds it
 * to a MutableShortCollection, so one forEach fills that collection.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ShortFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.collection.primitive.MutableShortCollection;

public final class RichIterableCollectShortProcedure<T> implements Procedure<T>, Serializable
{
    private final MutableShortCollection collection;
    private final ShortFunction<? super T> function;

    public RichIterableCollectShortProcedure(MutableShortCollection collection, ShortFunction<? super T> function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        // shortValueOf yields a primitive, so no Short boxing happens on the way into the
        // collection.
        this.collection.add(this.function.shortValueOf(each));
    }
}
