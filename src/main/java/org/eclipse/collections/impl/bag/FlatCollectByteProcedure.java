/*
 * Serializable ObjectIntProcedure carrying a Function and a MutableByteCollection. Its value
 * method delegates to a static AbstractBag helper, passing the function, the collection, the
 * object and the int in that order.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableByteCollection;

public final class FlatCollectByteProcedure implements ObjectIntProcedure, Serializable
{
    public final Function function;
    public final MutableByteCollection collection;

    /**
     * The collection reference is shared with the caller rather than copied, so it is the same
     * instance the helper is given.
     */
    public FlatCollectByteProcedure(Function function, MutableByteCollection collection)
    {
        this.function = function;
        this.collection = collection;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$flatCollectByte$e4dadaeb$1(this.function, this.collection, object, index);
    }
}
