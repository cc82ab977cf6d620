/*
 * Holds a caller's Procedure2 and forwards every pair it receives, in order and without any cast,
 * to a static AbstractMultimap helper for forEachKeyValue. Since nothing is cast, any pair of
 * objects, including nulls, reaches the helper as given.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class AbstractMultimapForEachKeyValueProcedure
        implements Procedure2, Serializable
{
    public final Procedure2 procedure;

    public AbstractMultimapForEachKeyValueProcedure(Procedure2 newProcedure)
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
        AbstractMultimap._lambda$forEachKeyValue$c761a13b$1(this.procedure, argument1, argument2);
    }
}
