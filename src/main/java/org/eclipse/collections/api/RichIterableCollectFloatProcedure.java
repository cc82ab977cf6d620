/*
 * Carries a caller-owned MutableFloatCollection and a FloatFunction, passing both along with each
 * visited element to a static RichIterable helper. The collection is held by reference and never
 * copied by this class, so whatever the helper adds is visible to the collection's creator after
 * iteration finishes.
 */
package org.eclipse.collections.api;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableFloatCollection;

// Captured form of the collectFloat lambda in RichIterable.
public final class RichIterableCollectFloatProcedure implements Procedure, Serializable
{
    public final MutableFloatCollection f$0;
    public final FloatFunction f$1;

    public RichIterableCollectFloatProcedure(MutableFloatCollection collection, FloatFunction function)
    {
        this.f$0 = collection;
        this.f$1 = function;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object each)
    {
        // Arguments follow field order, collection first and then function, with the element last.
        RichIterable._lambda$collectFloat$50532d60$1(this.f$0, this.f$1, each);
    }
}
