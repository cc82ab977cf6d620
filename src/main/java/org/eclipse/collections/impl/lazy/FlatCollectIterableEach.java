/*
 * Procedure that forwards each element, with the captured user procedure, to the eachValue method
 * of one captured FlatCollectIterable, which performs the work for that element.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class FlatCollectIterableEach implements Procedure, Serializable
{
    public final FlatCollectIterable iterable;
    public final Procedure procedure;

    public FlatCollectIterableEach(FlatCollectIterable iterable, Procedure procedure)
    {
        this.iterable = iterable;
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
        // Instance call, so the same FlatCollectIterable handles every element this procedure
        // receives.
        this.iterable.eachValue(this.procedure, each);
    }
}
