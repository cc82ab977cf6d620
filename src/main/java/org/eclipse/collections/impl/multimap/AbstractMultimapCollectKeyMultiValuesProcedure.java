/*
 * Visits each (key, values) pair of a multimap and hands it, with two Function objects and a
 * target MutableMultimap, to a static AbstractMultimap helper for collectKeyMultiValues. The first
 * Function stays ahead of the second in both the constructor and the forwarded call, so passing
 * them in swapped order swaps their roles. The target multimap is the same object for every pair
 * an instance visits.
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

public final class AbstractMultimapCollectKeyMultiValuesProcedure
        implements Procedure2, Serializable
{
    public final MutableMultimap multimap;
    public final Function function;
    public final Function function1;

    public AbstractMultimapCollectKeyMultiValuesProcedure(MutableMultimap newMultimap, Function newFunction, Function newFunction1)
    {
        this.multimap = newMultimap;
        this.function = newFunction;
        this.function1 = newFunction1;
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
        AbstractMultimap._lambda$collectKeyMultiValues$82e569de$1(this.multimap, this.function, this.function1, argument1, (RichIterable) argument2);
    }
}
