/*
 * Adapts a CollectIntToObjectIterable, a Procedure2 and an extra parameter into an IntProcedure.
 * value hands each int, the stored Procedure2 and the parameter to the iterable's
 * forEachWithElement. accept and andThen hold no logic and forward to IntProcedure$_CC and
 * IntConsumer$_CC. Serializing the object writes all three fields, so each must be serializable.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class CollectIntToObjectIterableForEachWithProcedure
        implements IntProcedure, Serializable
{
    public final CollectIntToObjectIterable iterable;
    public final Procedure2 procedure;
    /**
     * The same object is passed on every value call, so any change made to it during one call is
     * visible to the calls that follow.
     */
    public final Object parameter;

    public CollectIntToObjectIterableForEachWithProcedure(CollectIntToObjectIterable iterable, Procedure2 procedure, Object parameter)
    {
        this.iterable = iterable;
        this.procedure = procedure;
        this.parameter = parameter;
    }

    @Override
    public void accept(int each)
    {
        IntProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int each)
    {
        this.iterable.forEachWithElement(procedure, parameter, each);
    }
}
