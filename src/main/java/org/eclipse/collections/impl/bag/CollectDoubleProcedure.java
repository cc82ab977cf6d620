/*
 * Same shape as the byte variant, but for MutableDoubleBag and DoubleFunction: value hands the
 * bag, the function, the object and the int to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableDoubleBag;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class CollectDoubleProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * Being final, these references cannot be reassigned after construction, though the bag they
     * point to is still a mutable bag.
     */
    public final MutableDoubleBag bag;
    public final DoubleFunction function;

    public CollectDoubleProcedure(MutableDoubleBag bag, DoubleFunction function)
    {
        this.bag = bag;
        this.function = function;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$collectDouble$ea2e4eff$1(this.bag, this.function, object, index);
    }
}
