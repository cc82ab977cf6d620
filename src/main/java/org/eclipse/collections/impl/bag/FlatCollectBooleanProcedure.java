/*
 * Stores a Function and a MutableBooleanCollection as a serializable ObjectIntProcedure. On each
 * value call it forwards both, with the object and int, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableBooleanCollection;

public final class FlatCollectBooleanProcedure implements ObjectIntProcedure, Serializable
{
    public final Function function;
    public final MutableBooleanCollection collection;

    /**
     * The Function is a raw type, so its input and result types are not checked at construction.
     */
    public FlatCollectBooleanProcedure(Function function, MutableBooleanCollection collection)
    {
        this.function = function;
        this.collection = collection;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$flatCollectBoolean$8d48ef23$1(this.function, this.collection, object, index);
    }
}
