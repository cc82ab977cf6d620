/*
 * Captures a HashBagMultimap and, for each value and iterable it receives, casts the iterable to
 * RichIterable and calls a second static flip helper in Iterate with the multimap, value and
 * iterable. It differs from the other HashBag flip holder only in which helper it calls. accept
 * and andThen forward to interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.impl.multimap.bag.HashBagMultimap;

public final class HashBagMultimapFlipProcedure2 implements Procedure2, Serializable
{
    public final HashBagMultimap multimap;

    public HashBagMultimapFlipProcedure2(HashBagMultimap multimap)
    {
        this.multimap = multimap;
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
    public void value(Object value, Object iterable)
    {
        // A second argument of any type other than RichIterable fails the cast with
        // ClassCastException before the helper is reached.
        Iterate._lambda$flip$6526e960$1(
                this.multimap,
                value,
                (RichIterable) iterable);
    }
}
