/*
 * Carries a caller-owned MutableByteCollection and a ByteFunction, and passes both with each
 * visited element to a static RichIterable helper. The collection is held by reference and never
 * copied by this class, so whatever the helper adds is seen by its creator after iteration.
 */
package org.eclipse.collections.api;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ByteFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableByteCollection;

// Captured form of the collectByte lambda in RichIterable.
public final class RichIterableCollectByteProcedure implements Procedure, Serializable
{
    public final MutableByteCollection f$0;
    public final ByteFunction f$1;

    public RichIterableCollectByteProcedure(MutableByteCollection collection, ByteFunction function)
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
        RichIterable._lambda$collectByte$c1b92bda$1(this.f$0, this.f$1, each);
    }
}
