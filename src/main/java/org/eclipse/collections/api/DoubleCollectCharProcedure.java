/*
 * Maps each double through a function and adds the char it returns to a target collection that the
 * caller also holds. How a double becomes a char is wholly up to the function.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleToCharFunction;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

/**
 * Procedure used by DoubleIterable.collectChar.
 */
public final class DoubleCollectCharProcedure
    implements DoubleProcedure, Serializable
{
    public final MutableCharCollection f$0;
    public final DoubleToCharFunction f$1;

    public DoubleCollectCharProcedure(MutableCharCollection newCollection, DoubleToCharFunction function)
    {
        this.f$0 = newCollection;
        this.f$1 = function;
    }

    /**
     * Does no work of its own and hands the element to DoubleProcedure$_CC; the collecting is in
     * value.
     */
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
        // The function runs first, so an exception from it leaves the collection without that
        // element; a set target keeps one copy of each distinct char.
        this.f$0.add(this.f$1.valueOf(each));
    }
}
