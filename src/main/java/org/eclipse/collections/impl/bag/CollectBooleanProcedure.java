/*
 * Holds a BooleanFunction and a MutableBooleanCollection for an object-and-int iteration. Its
 * value method passes both, followed by the object and int it receives, to a static AbstractBag
 * helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.BooleanFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableBooleanCollection;

public final class CollectBooleanProcedure implements ObjectIntProcedure, Serializable
{
    public final BooleanFunction function;
    public final MutableBooleanCollection collection;

    public CollectBooleanProcedure(BooleanFunction function, MutableBooleanCollection collection)
    {
        this.function = function;
        this.collection = collection;
    }

    @Override
    public void value(Object object, int index)
    {
        // Unlike the byte, double and float variants, the function comes before the target here,
        // matching this helper's parameter order.
        AbstractBag._lambda$collectBoolean$b33f7bb$1(this.function, this.collection, object, index);
    }
}
