/*
 * Procedure run over the component iterables of a composite that hands each one, cast to Iterable,
 * to CompositeIterable.forEachWithValue along with the captured two-argument procedure and its
 * extra argument.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class CompositeIterableForEachWith implements Procedure, Serializable
{
    public final Procedure2 procedure;
    /**
     * The same extra argument, fixed at construction, is passed on every call for every component.
     */
    public final Object object;

    public CompositeIterableForEachWith(Procedure2 procedure, Object object)
    {
        this.procedure = procedure;
        this.object = object;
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
        // A non-Iterable argument fails the cast with ClassCastException before forEachWithValue
        // runs.
        CompositeIterable.forEachWithValue(this.procedure, this.object, (Iterable<?>) each);
    }
}
