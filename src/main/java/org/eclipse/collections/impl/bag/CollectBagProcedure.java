/*
 * Captures a target MutableBagIterable and a Function so that an object-and-int iteration can run
 * as a serializable ObjectIntProcedure. Its value method forwards both fields, followed by its two
 * arguments, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class CollectBagProcedure implements ObjectIntProcedure, Serializable
{
    public final MutableBagIterable iterable;
    public final Function function;

    /**
     * No argument is checked, so a null iterable or function is stored as given and passed on with
     * every call.
     */
    public CollectBagProcedure(MutableBagIterable iterable, Function function)
    {
        this.iterable = iterable;
        this.function = function;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$collect$5ac833e3$1(this.iterable, this.function, object, index);
    }
}
