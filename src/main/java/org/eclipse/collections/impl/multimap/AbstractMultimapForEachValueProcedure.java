/*
 * One-argument callback that receives a whole value collection and forwards it, with the caller's
 * Procedure, to a static AbstractMultimap helper for forEachValue. The wrapped Procedure is fixed
 * at construction, so every collection visited reaches the same one.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class AbstractMultimapForEachValueProcedure
        implements Procedure, Serializable
{
    public final Procedure procedure;

    public AbstractMultimapForEachValueProcedure(Procedure newProcedure)
    {
        this.procedure = newProcedure;
    }

    @Override
    public void accept(Object argument1)
    {
        Procedure$_CC.$default$accept(this, argument1);
    }

    @Override
    public Consumer andThen(Consumer after)
    {
        return Consumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(Object argument1)
    {
        AbstractMultimap._lambda$forEachValue$35135c79$1(this.procedure, (RichIterable) argument1);
    }
}
