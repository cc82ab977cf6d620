/*
 * Couples a ShortFunction with a MutableShortCollection target for an object-and-int iteration.
 * Its value method passes the function, the collection, the object and the int, in that order, to
 * a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ShortFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableShortCollection;

/**
 * Serializable extends to the fields: writing this object fails with NotSerializableException if
 * either the function or the collection is not serializable.
 */
public final class CollectShortCollectionProcedure implements ObjectIntProcedure, Serializable
{
    public final ShortFunction function;
    public final MutableShortCollection collection;

    public CollectShortCollectionProcedure(ShortFunction function, MutableShortCollection collection)
    {
        this.function = function;
        this.collection = collection;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$collectShort$66e0a0a3$1(this.function, this.collection, object, index);
    }
}
