/*
 * Procedure2 that forwards each key and value, with a captured MutableSortedSetMultimap, to a
 * static flip helper in MapIterate. accept and andThen are interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.multimap.sortedset.MutableSortedSetMultimap;

public final class MapSortedSetFlipProcedure implements Procedure2, Serializable
{
    /**
     * The only captured state; its sorted-set type is what sets this holder apart from the
     * set-multimap flip holder, which calls a differently numbered flip helper.
     */
    public final MutableSortedSetMultimap sortedSetMultimap;

    public MapSortedSetFlipProcedure(MutableSortedSetMultimap multimap)
    {
        this.sortedSetMultimap = multimap;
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
        MapIterate._lambda$flip$c5d624c$1(
                this.sortedSetMultimap,
                key,
                value);
    }
}
