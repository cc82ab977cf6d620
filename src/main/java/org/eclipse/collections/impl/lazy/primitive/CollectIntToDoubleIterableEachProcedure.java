/*
 * Bridges an int traversal to a CollectIntToDoubleIterable and a DoubleProcedure. value passes
 * each int, with the stored DoubleProcedure, to the iterable's eachElement, which decides what the
 * procedure receives. accept and andThen hold no logic and forward to IntProcedure$_CC and
 * IntConsumer$_CC. Both fields are written along with the object when it is serialized, so they
 * must be serializable too.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class CollectIntToDoubleIterableEachProcedure
        implements IntProcedure, Serializable
{
    public final CollectIntToDoubleIterable iterable;
    public final DoubleProcedure procedure;

    public CollectIntToDoubleIterableEachProcedure(CollectIntToDoubleIterable iterable, DoubleProcedure procedure)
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
