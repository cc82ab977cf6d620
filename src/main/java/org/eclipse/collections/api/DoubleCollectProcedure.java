/*
 * Maps each double through a function to an object and adds that object to a plain Collection held
 * by reference, so the caller's collection grows with each element. Unlike the primitive collect
 * procedures, the results here can be any type.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

/**
 * Procedure used by DoubleIterable.collect.
 */
public final class DoubleCollectProcedure
    implements DoubleProcedure, Serializable
{
    public final Collection f$0;
    /**
     * Both fields are final; a null one fails only on the first call to value, not in the
     * constructor.
     */
    public final DoubleToObjectFunction f$1;

    public DoubleCollectProcedure(Collection collection, DoubleToObjectFunction function)
    {
        this.f$0 = collection;
        this.f$1 = function;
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

    @Override
    public final void value(double each)
    {
        // A null result from the function is added as is, so the collection must accept nulls or
        // it throws under the Collection.add contract.
        this.f$0.add(this.f$1.valueOf(each));
    }
}
