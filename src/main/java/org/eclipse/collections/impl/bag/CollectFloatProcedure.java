/*
 * Binds a MutableFloatBag and a FloatFunction into a serializable ObjectIntProcedure. Each value
 * call delegates to a static AbstractBag helper, passing the bag first and then the received
 * object and int.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableFloatBag;
import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class CollectFloatProcedure implements ObjectIntProcedure, Serializable
{
    public final MutableFloatBag bag;
    public final FloatFunction function;

    /**
     * Nothing is validated here, so a null bag or function is stored as given and handed to the
     * helper on every call.
     */
    public CollectFloatProcedure(MutableFloatBag bag, FloatFunction function)
    {
        this.bag = bag;
        this.function = function;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$collectFloat$24d83546$1(this.bag, this.function, object, index);
    }
}
