/*
 * Binds a Procedure2 and one extra parameter so AbstractHashBag's forEachWith can use them as an
 * ObjectIntProcedure. Each distinct item and its occurrence count are forwarded, with the
 * procedure and the fixed parameter, to a static AbstractHashBag helper.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class AbstractHashBagForEachWithProcedure
        implements ObjectIntProcedure, Serializable
{
    public final Procedure2 f$0;
    /**
     * The extra argument chosen by the caller. It is the same object for every entry, and may be
     * null if the caller passed null.
     */
    public final Object f$1;

    public AbstractHashBagForEachWithProcedure(Procedure2 procedure, Object parameter)
    {
        this.f$0 = procedure;
        this.f$1 = parameter;
    }

    @Override
    public void accept(Object each, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences)
    {
        // The helper gets the count as well as the item.
        AbstractHashBag._lambda$forEachWith$fbbf701b$1(this.f$0, this.f$1, each, occurrences);
    }
}
