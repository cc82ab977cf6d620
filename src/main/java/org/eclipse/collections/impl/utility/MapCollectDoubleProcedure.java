/*
 * Procedure that carries a MutableDoubleCollection and a DoubleFunction. Each value call passes
 * them, followed by the element, to a static collectDouble helper in MapIterate. accept and
 * andThen forward to interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

public final class MapCollectDoubleProcedure implements Procedure, Serializable
{
    public final DoubleFunction function;
    public final MutableDoubleCollection collection;

    /**
     * The collection is the first parameter and the function the second; swapping arguments at a
     * call site does not compile, because the two types differ.
     */
    public MapCollectDoubleProcedure(MutableDoubleCollection collection, DoubleFunction function)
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
        MapIterate._lambda$collectDouble$260982fd$1(
                this.collection,
                this.function,
                each);
    }
}
