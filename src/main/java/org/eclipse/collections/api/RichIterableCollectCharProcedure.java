/*
 * Carries a caller-owned MutableCharCollection and a CharFunction, handing both with each visited
 * element to a static RichIterable helper. The collection is held by reference and never copied by
 * this class, so anything the helper adds can be read by the collection's creator once iteration
 * ends.
 */
package org.eclipse.collections.api;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.CharFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

// Captured form of the collectChar lambda in RichIterable.
public final class RichIterableCollectCharProcedure implements Procedure, Serializable
{
    public final MutableCharCollection f$0;
    public final CharFunction f$1;

    public RichIterableCollectCharProcedure(MutableCharCollection collection, CharFunction function)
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
        RichIterable._lambda$collectChar$7dc5257e$1(this.f$0, this.f$1, each);
    }
}
