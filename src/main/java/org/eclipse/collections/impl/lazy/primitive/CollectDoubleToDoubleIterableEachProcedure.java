/*
 * Adapts one DoubleProcedure into another: each double handed to value is passed, along with the
 * stored inner DoubleProcedure, to a method on the owning CollectDoubleToDoubleIterable. Both the
 * outer object and the field share the DoubleProcedure type, so they are easy to confuse; only
 * value holds logic.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class CollectDoubleToDoubleIterableEachProcedure
        implements DoubleProcedure, Serializable
{
    /**
     * The inner procedure, not this adapter; passing this object itself here would make value hand
     * itself to the iterable.
     */
    public final DoubleProcedure procedure;
    /**
     * Not checked for null; a null iterable fails in value with a NullPointerException.
     */
    public final CollectDoubleToDoubleIterable iterable;

    public CollectDoubleToDoubleIterableEachProcedure(CollectDoubleToDoubleIterable newIterable, DoubleProcedure newProcedure)
    {
        this.iterable = newIterable;
        this.procedure = newProcedure;
    }

    @Override
    public void accept(double each)
    {
        DoubleProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer)
    {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    /**
     * Forwards the stored inner procedure and the double, in that order.
     */
    @Override
    public void value(double each)
    {
        this.iterable._lambda$each$a036b6b3$1$CollectDoubleToDoubleIterable(this.procedure, each);
    }
}
