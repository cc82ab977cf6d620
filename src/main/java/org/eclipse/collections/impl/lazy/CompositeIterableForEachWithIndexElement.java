/*
 * Procedure applied to single elements rather than whole iterables: each element goes, uncast, to
 * CompositeIterable.forEachWithIndexElement with the captured indexed procedure and Counter.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.impl.Counter;

public final class CompositeIterableForEachWithIndexElement implements Procedure, Serializable
{
    public final ObjectIntProcedure procedure;
    /**
     * The Counter is the one instance given to the constructor and is passed on every call, so any
     * count it holds persists across all elements this procedure sees.
     */
    public final Counter counter;

    public CompositeIterableForEachWithIndexElement(ObjectIntProcedure procedure, Counter counter)
    {
        this.procedure = procedure;
        this.counter = counter;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer after)
    {
        return Consumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(Object each)
    {
        CompositeIterable.forEachWithIndexElement(this.procedure, this.counter, each);
    }
}
