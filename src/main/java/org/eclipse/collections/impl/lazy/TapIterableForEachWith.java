/*
 * Two-argument procedure that forwards each element and its parameter, with the captured
 * Procedure2, to the forEachWithValue method of one captured TapIterable.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class TapIterableForEachWith implements Procedure2, Serializable
{
    public final TapIterable iterable;
    public final Procedure2 procedure;

    public TapIterableForEachWith(TapIterable iterable, Procedure2 procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public void accept(Object each, Object parameter)
    {
        Procedure2$_CC.$default$accept(this, each, parameter);
    }

    @Override
    public BiConsumer andThen(BiConsumer after)
    {
        return BiConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(Object each, Object parameter)
    {
        // The order changes here: the captured procedure goes first, then the element, then the
        // parameter, matching forEachWithValue's signature; swapping each and parameter would hand
        // the wrong values downstream.
        this.iterable.forEachWithValue(this.procedure, each, parameter);
    }
}
