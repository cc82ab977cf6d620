/*
 * Per-pair callback for collectKeysValues: each (key, values) pair goes, with a Function2 and the
 * destination MutableMultimap, to a static helper on AbstractMultimap. Because the multimap field
 * is final, every call made through one instance targets the same destination.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class AbstractMultimapCollectKeysValuesProcedure
        implements Procedure2, Serializable
{
    public final MutableMultimap multimap;
    public final Function2 function;

    public AbstractMultimapCollectKeysValuesProcedure(MutableMultimap newMultimap, Function2 newFunction)
    {
        this.multimap = newMultimap;
        this.function = newFunction;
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
        AbstractMultimap._lambda$collectKeysValues$93bcd418$1(this.multimap, this.function, argument1, (RichIterable) argument2);
    }
}
