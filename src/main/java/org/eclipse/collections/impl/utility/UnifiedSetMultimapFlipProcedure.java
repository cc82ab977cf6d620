/*
 * Two-argument Procedure that writes into a captured UnifiedSetMultimap. value casts its second
 * argument to RichIterable and passes the multimap, the value and that iterable to a static flip
 * helper in Iterate. accept and andThen come from the Procedure2 and BiConsumer defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.impl.multimap.set.UnifiedSetMultimap;

public final class UnifiedSetMultimapFlipProcedure implements Procedure2, Serializable
{
    public final UnifiedSetMultimap multimap;

    public UnifiedSetMultimapFlipProcedure(UnifiedSetMultimap multimap)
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
        // An iterable argument that is not a RichIterable throws ClassCastException at the cast,
        // before the helper runs; null passes the cast.
        Iterate._lambda$flip$1b010f3c$1(
                this.multimap,
                value,
                (RichIterable) iterable);
    }
}
