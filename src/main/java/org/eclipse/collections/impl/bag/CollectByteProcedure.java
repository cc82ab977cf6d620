/*
 * Serializable ObjectIntProcedure that keeps a MutableByteBag and a ByteFunction and forwards
 * them, with each object and int it is called with, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableByteBag;
import org.eclipse.collections.api.block.function.primitive.ByteFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class CollectByteProcedure implements ObjectIntProcedure, Serializable
{
    public final MutableByteBag bag;
    public final ByteFunction function;

    /**
     * The fields keep the caller's references rather than copies, so the bag the helper receives
     * is the same instance the caller holds.
     */
    public CollectByteProcedure(MutableByteBag bag, ByteFunction function)
    {
        this.bag = bag;
        this.function = function;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$collectByte$6b7772a8$1(this.bag, this.function, object, index);
    }
}
