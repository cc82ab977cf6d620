/*
 * Per-element callback that maps each object to a primitive boolean with a BooleanFunction and
 * adds it to a MutableBooleanCollection, so one forEach fills that collection.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.BooleanFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.collection.primitive.MutableBooleanCollection;

public final class RichIterableCollectBooleanProcedure<T> implements Procedure<T>, Serializable
{
    private final MutableBooleanCollection collection;
    private final BooleanFunction<? super T> function;

    public RichIterableCollectBooleanProcedure(MutableBooleanCollection collection, BooleanFunction<? super T> function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        // booleanValueOf yields a primitive, so no Boolean boxing happens on the way into the
        // collection.
        this.collection.add(this.function.booleanValueOf(each));
    }
}
