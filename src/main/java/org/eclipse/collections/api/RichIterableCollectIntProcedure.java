/*
 * Per-element callback that maps each object to a primitive int with an IntFunction and adds it to
 * a MutableIntCollection, so one forEach fills that collection.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

public final class RichIterableCollectIntProcedure<T> implements Procedure<T>, Serializable
{
    private final MutableIntCollection collection;
    private final IntFunction<? super T> function;

    public RichIterableCollectIntProcedure(MutableIntCollection collection, IntFunction<? super T> function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        // intValueOf yields a primitive, so no Integer boxing happens on the way into the
        // collection.
        this.collection.add(this.function.intValueOf(each));
    }
}
