/*
 * Wraps a one-argument Procedure as an ObjectIntProcedure, so AbstractHashBag can hand it to
 * iteration that yields each distinct object with its occurrence count. value forwards the
 * procedure, the object and the count to a static AbstractHashBag helper.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class AbstractHashBagEachProcedure
        implements ObjectIntProcedure, Serializable
{
    public final Procedure f$0;

    public AbstractHashBagEachProcedure(Procedure procedure)
    {
        this.f$0 = procedure;
    }

    @Override
    public void accept(Object object, int occurrenceCount)
    {
        // Routed through the ObjectIntProcedure default, which calls value, so both entry points
        // end at the same helper.
        ObjectIntProcedure$_CC.$default$accept(this, object, occurrenceCount);
    }

    @Override
    public final void value(Object object, int occurrenceCount)
    {
        AbstractHashBag._lambda$each$c7106c00$1(this.f$0, object, occurrenceCount);
    }
}
