/*
 * Procedure holding a MutableCharCollection and a CharFunction. value forwards the collection, the
 * function and the current element to a static collectChar helper in MapIterate. accept and
 * andThen use the Procedure and Consumer defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.CharFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

public final class MapCollectCharProcedure implements Procedure, Serializable
{
    public final CharFunction function;
    public final MutableCharCollection collection;

    /**
     * The parameter order is collection, then function, which matches the helper call in value and
     * not the field order.
     */
    public MapCollectCharProcedure(MutableCharCollection collection, CharFunction function)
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
        MapIterate._lambda$collectChar$76e57a69$1(
                this.collection,
                this.function,
                each);
    }
}
