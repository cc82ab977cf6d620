/*
 * Procedure run over the component iterables of a composite that hands each one, cast to Iterable,
 * to CompositeIterable.forEachWithIndexValue with the captured indexed procedure and Counter.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.impl.Counter;

public final class CompositeIterableForEachWithIndex implements Procedure, Serializable
{
    public final ObjectIntProcedure procedure;
    /**
     * One Counter instance goes to every call, so any count it holds carries over from one
     * component iterable to the next instead of starting again.
     */
    public final Counter counter;

    public CompositeIterableForEachWithIndex(ObjectIntProcedure procedure, Counter counter)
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
        // A non-Iterable argument fails this cast with ClassCastException.
        CompositeIterable.forEachWithIndexValue(this.procedure, this.counter, (Iterable<?>) each);
    }
}
