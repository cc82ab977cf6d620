/*
 * Callback for collectValues: for each (key, values) pair it calls a static AbstractMultimap
 * helper with the target MutableMultimap, a one-argument Function and the pair. It differs from
 * AbstractMultimapCollectKeysValuesProcedure by holding a Function instead of a Function2, so the
 * transform takes one argument rather than two.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class AbstractMultimapCollectValuesProcedure
        implements Procedure2, Serializable
{
    public final MutableMultimap multimap;
    public final Function function;

    public AbstractMultimapCollectValuesProcedure(MutableMultimap newMultimap, Function newFunction)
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
        AbstractMultimap._lambda$collectValues$35a39bb3$1(this.multimap, this.function, argument1, (RichIterable) argument2);
    }
}
