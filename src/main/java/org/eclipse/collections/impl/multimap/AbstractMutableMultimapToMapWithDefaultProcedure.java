/*
 * Per-pair toMap callback for mutable multimaps that carries a Function0 along with the target
 * MutableMap; both are forwarded, with each (key, collection) pair, to a static
 * AbstractMutableMultimap helper. It has the same shape as AbstractImmutableMultimapToMapProcedure
 * but expects MutableCollection values and calls AbstractMutableMultimap instead of
 * AbstractMultimap.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.collection.MutableCollection;
import org.eclipse.collections.api.map.MutableMap;

public final class AbstractMutableMultimapToMapWithDefaultProcedure
        implements Procedure2, Serializable
{
    public final Function0 function;
    public final MutableMap map;

    public AbstractMutableMultimapToMapWithDefaultProcedure(Function0 newFunction, MutableMap target)
    {
        this.function = newFunction;
        this.map = target;
    }

    @Override
    public void accept(Object argument1, Object argument2)
    {
        Procedure2$_CC.$default$accept(this, argument1, argument2);
    }

    @Override
    public BiConsumer andThen(BiConsumer after)
    {
        return BiConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(Object argument1, Object argument2)
    {
        AbstractMutableMultimap._lambda$toMap$2de0a435$1(this.function, this.map, argument1, (MutableCollection) argument2);
    }
}
