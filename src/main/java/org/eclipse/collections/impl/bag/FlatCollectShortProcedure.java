/*
 * Keeps a Function and a MutableShortCollection and routes every value call, with its object and
 * int, through a static AbstractBag helper, making the step serializable.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableShortCollection;

public final class FlatCollectShortProcedure implements ObjectIntProcedure, Serializable
{
    public final Function function;
    public final MutableShortCollection collection;

    public FlatCollectShortProcedure(Function function, MutableShortCollection collection)
    {
        this.function = function;
        this.collection = collection;
    }

    @Override
    public void value(Object object, int index)
    {
        // The argument order mirrors the boolean and byte flat-collect variants: function, then
        // collection, then the callback's two arguments.
        AbstractBag._lambda$flatCollectShort$3ded9bf7$1(this.function, this.collection, object, index);
    }
}
