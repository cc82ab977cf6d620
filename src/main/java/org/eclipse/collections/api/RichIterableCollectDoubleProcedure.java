/*
 * Per-element callback that maps each object to a primitive double with a DoubleFunction and adds
 * it to a MutableDoubleCollection, so one forEach fills that collection.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

public final class RichIterableCollectDoubleProcedure<T> implements Procedure<T>, Serializable
{
    private final MutableDoubleCollection collection;
    private final DoubleFunction<? super T> function;

    public RichIterableCollectDoubleProcedure(MutableDoubleCollection collection, DoubleFunction<? super T> function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        // doubleValueOf yields a primitive, so no Double boxing happens on the way into the
        // collection.
        this.collection.add(this.function.doubleValueOf(each));
    }
}
