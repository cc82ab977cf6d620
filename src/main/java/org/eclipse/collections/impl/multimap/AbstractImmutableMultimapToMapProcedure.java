/*
 * Adapts a visit over (key, collection) pairs into calls on a static toMap helper in
 * AbstractMultimap, carrying the Function0 and target MutableMap given at construction. Both
 * fields are final, so every pair visited by one instance reaches the same map and the same
 * Function0. Serializing an instance also writes both captured objects, so each must itself be
 * Serializable.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.collection.ImmutableCollection;
import org.eclipse.collections.api.map.MutableMap;

public final class AbstractImmutableMultimapToMapProcedure
        implements Procedure2, Serializable
{
    public final Function0 function;
    public final MutableMap map;

    public AbstractImmutableMultimapToMapProcedure(Function0 newFunction, MutableMap target)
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
        AbstractImmutableMultimap._lambda$toMap$2de0a435$1(this.function, this.map, argument1, (ImmutableCollection) argument2);
    }
}
