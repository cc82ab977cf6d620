/*
 * Carries a caller-owned MutableCharCollection and a Function, passing both with each visited
 * element to a static RichIterable helper. The target collection is held by reference and never
 * copied by this class, so anything the helper adds stays visible to the collection's creator.
 */
package org.eclipse.collections.api;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

// Captured form of the flatCollectChar lambda in RichIterable.
public final class RichIterableFlatCollectCharProcedure implements Procedure, Serializable
{
    public final MutableCharCollection f$0;
    public final Function f$1;

    public RichIterableFlatCollectCharProcedure(MutableCharCollection collection, Function function)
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
        // Arguments go in field order, collection then function, followed by the element itself.
        RichIterable._lambda$flatCollectChar$bc7def0$1(this.f$0, this.f$1, each);
    }
}
