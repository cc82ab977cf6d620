/*
 * Adapts a CollectIntToIntIterable and a downstream IntProcedure into another IntProcedure. value
 * forwards each int, with the stored procedure, to the iterable's eachElement. accept and andThen
 * own no behaviour and call the static helpers on IntProcedure$_CC and IntConsumer$_CC. Both
 * fields are serialized with the object, so they must be serializable too.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class CollectIntToIntIterableEachProcedure
        implements IntProcedure, Serializable
{
    public final CollectIntToIntIterable iterable;
    public final IntProcedure procedure;

    public CollectIntToIntIterableEachProcedure(CollectIntToIntIterable iterable, IntProcedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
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
        this.iterable.eachElement(procedure, each);
    }
}
