/*
 * Adapts an IntProcedure into a DoubleProcedure, so each double handed to value is passed, with
 * that IntProcedure, to a method on the owning CollectDoubleToIntIterable. Both fields are fixed
 * by the constructor; accept and andThen carry no logic and reuse the interface defaults via the
 * $_CC helpers.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;

public final class CollectDoubleToIntIterableEachProcedure
        implements DoubleProcedure, Serializable
{
    /**
     * Shared across every value call and serialized with this object, so it must be serializable
     * as well.
     */
    public final IntProcedure procedure;
    /**
     * Not null-checked; a null iterable throws a NullPointerException on the first value call.
     */
    public final CollectDoubleToIntIterable iterable;

    public CollectDoubleToIntIterableEachProcedure(CollectDoubleToIntIterable newIterable, IntProcedure newProcedure)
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
     * Procedure goes first, then the double; nothing is returned.
     */
    @Override
    public void value(double each)
    {
        this.iterable._lambda$each$b0c89c55$1$CollectDoubleToIntIterable(this.procedure, each);
    }
}
