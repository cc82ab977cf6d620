/*
 * Wraps a caller's Procedure2 so it can be handed to a walk over key-to-collection pairs; each
 * pair goes, with the wrapped procedure, to a static AbstractMultimap helper for forEachKeyValue.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class AbstractMultimapForEachKeyRichIterableProcedure
        implements Procedure2, Serializable
{
    public final Procedure2 procedure;

    public AbstractMultimapForEachKeyRichIterableProcedure(Procedure2 newProcedure)
    {
        this.procedure = newProcedure;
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
        AbstractMultimap._lambda$forEachKeyValue$900ec9bb$1(this.procedure, argument1, (RichIterable) argument2);
    }
}
