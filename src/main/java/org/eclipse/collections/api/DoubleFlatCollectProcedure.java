/*
 * Holds a function and a collection and passes each double, with both, to a static helper of
 * DoubleIterable, which does the work for each element. The fields are in the reverse order of the
 * collect procedures: the function is f$0 and the collection is f$1.
 */
package org.eclipse.collections.api;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.DoubleToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

/**
 * Procedure used by DoubleIterable.flatCollect.
 */
public final class DoubleFlatCollectProcedure
    implements DoubleProcedure, Serializable
{
    public final DoubleToObjectFunction f$0;
    /**
     * Held by reference, so anything the helper adds lands in the caller's own collection.
     */
    public final Collection f$1;

    public DoubleFlatCollectProcedure(DoubleToObjectFunction function, Collection collection)
    {
        this.f$0 = function;
        this.f$1 = collection;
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
        // This class adds no logic of its own to each element; any change to its behaviour belongs
        // in the DoubleIterable helper.
        DoubleIterable._lambda$flatCollect$7268e2f4$1(this.f$0, this.f$1, each);
    }
}
