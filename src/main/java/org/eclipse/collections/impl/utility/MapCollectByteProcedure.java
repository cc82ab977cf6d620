/*
 * Procedure that binds a MutableByteCollection and a ByteFunction. For each element, value calls a
 * static collectByte helper in MapIterate with the collection, the function and the element.
 * accept and andThen are taken from the interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ByteFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableByteCollection;

public final class MapCollectByteProcedure implements Procedure, Serializable
{
    public final ByteFunction function;
    public final MutableByteCollection collection;

    /**
     * The collection comes before the function in the constructor even though the function field
     * is declared first.
     */
    public MapCollectByteProcedure(MutableByteCollection collection, ByteFunction function)
    {
        this.collection = collection;
        this.function = function;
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
    public void value(Object each)
    {
        MapIterate._lambda$collectByte$71dfa021$1(
                this.collection,
                this.function,
                each);
    }
}
