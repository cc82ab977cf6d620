/*
 * Procedure run over the component iterables of a composite: each one is treated as an Iterable
 * and handed with the captured procedure to CompositeIterable.eachValue, which does the
 * per-element work.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class CompositeIterableEach implements Procedure, Serializable
{
    public final Procedure procedure;

    public CompositeIterableEach(Procedure procedure)
    {
        this.procedure = procedure;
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
        // A non-Iterable argument fails this cast with ClassCastException before eachValue is
        // reached.
        CompositeIterable.eachValue(this.procedure, (Iterable<?>) each);
    }
}
