/*
 * Procedure that forwards each element to the forEachWithValue method of one captured
 * FlatCollectIterable, adding the captured two-argument procedure and the extra argument fixed at
 * construction.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class FlatCollectIterableForEachWith implements Procedure, Serializable
{
    public final FlatCollectIterable iterable;
    public final Procedure2 procedure;
    /**
     * Passed unchanged with every element, so all calls see the same extra argument.
     */
    public final Object object;

    public FlatCollectIterableForEachWith(FlatCollectIterable iterable, Procedure2 procedure, Object object)
    {
        this.iterable = iterable;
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
        this.iterable.forEachWithValue(this.procedure, this.object, each);
    }
}
