/*
 * Adapts a two-argument Procedure2 plus one fixed extra object into a DoubleProcedure. Each double
 * handed to value is passed, with the stored Procedure2 and the extra object, to a
 * forEachWith-named method on the owning CollectDoubleToObjectIterable. All three fields are fixed
 * by the constructor, so every call sees the same extra object; accept and andThen only defer to
 * interface defaults.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class CollectDoubleToObjectIterableForEachWithProcedure
        implements DoubleProcedure, Serializable
{
    /**
     * Raw Procedure2, so argument types are not checked here; it must be serializable for this
     * adapter to serialize.
     */
    public final Procedure2 procedure;
    /**
     * The same reference is passed on every call, so changes made to it between calls are visible
     * to later calls; it may be null, since nothing rejects it, and it must be serializable for
     * this object to serialize when it is not null.
     */
    public final Object object;
    public final CollectDoubleToObjectIterable iterable;

    /**
     * The parameter order (iterable, procedure, object) differs from the argument order used in
     * value.
     */
    public CollectDoubleToObjectIterableForEachWithProcedure(
            CollectDoubleToObjectIterable newIterable,
            Procedure2 newProcedure,
            Object newObject)
    {
        this.iterable = newIterable;
        this.procedure = newProcedure;
        this.object = newObject;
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
     * Arguments go in the order procedure, object, then the double.
     */
    @Override
    public void value(double each)
    {
        this.iterable._lambda$forEachWith$45226e6c$1$CollectDoubleToObjectIterable(this.procedure, this.object, each);
    }
}
