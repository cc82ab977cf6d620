/*
 * Receives (key, values) pairs and passes each, along with a MutableBag given at construction, to
 * a static AbstractMultimap helper for keyBag. The same bag goes to every call, so whatever the
 * helper records across a walk ends up in one bag that the caller still holds afterwards.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class AbstractMultimapKeyBagProcedure
        implements Procedure2, Serializable
{
    public final MutableBag bag;

    public AbstractMultimapKeyBagProcedure(MutableBag newBag)
    {
        this.bag = newBag;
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
        AbstractMultimap._lambda$keyBag$4805b1ce$1(this.bag, argument1, (RichIterable) argument2);
    }
}
