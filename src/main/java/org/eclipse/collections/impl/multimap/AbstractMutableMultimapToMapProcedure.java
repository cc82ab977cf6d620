/*
 * Used while a mutable multimap is copied into a map: each (key, collection) pair goes with the
 * target MutableMap to a static AbstractMutableMultimap helper for toMap. Unlike the other toMap
 * procedures here it holds no Function0, so the helper receives only the map and the pair.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.collection.MutableCollection;
import org.eclipse.collections.api.map.MutableMap;

public final class AbstractMutableMultimapToMapProcedure
        implements Procedure2, Serializable
{
    public final MutableMap map;

    public AbstractMutableMultimapToMapProcedure(MutableMap target)
    {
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
        AbstractMutableMultimap._lambda$toMap$49989485$1(this.map, argument1, (MutableCollection) argument2);
    }
}
