/*
 * Procedure2 that sends each key and value, together with a captured MutableSetMultimap, to a
 * static flip helper in MapIterate. accept and andThen are interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.multimap.set.MutableSetMultimap;

public final class MapFlipProcedure implements Procedure2, Serializable
{
    /**
     * Stored under a different name from the constructor parameter; it is the only state and is
     * passed as the first helper argument.
     */
    public final MutableSetMultimap resultMultimap;

    public MapFlipProcedure(MutableSetMultimap multimap)
    {
        this.resultMultimap = multimap;
    }

    @Override
    public void accept(Object argument1, Object argument2)
    {
        Procedure2$_CC.$default$accept(this, argument1, argument2);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object key, Object value)
    {
        MapIterate._lambda$flip$4536fc7b$1(
                this.resultMultimap,
                key,
                value);
    }
}
