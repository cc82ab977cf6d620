/*
 * Adapts an ObjectIntProcedure into the per-entry callback AbstractHashBag uses for
 * forEachWithIndex. Each distinct item and its occurrence count go, with the user procedure and a
 * Counter shared across the whole iteration, to a static AbstractHashBag helper.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.impl.Counter;

public final class AbstractHashBagForEachWithIndexProcedure
        implements ObjectIntProcedure, Serializable
{
    public final ObjectIntProcedure f$0;
    /**
     * The Counter is shared by reference with the caller. Whatever the helper does to it carries
     * over from one entry to the next and is visible to the caller afterwards.
     */
    public final Counter f$1;

    public AbstractHashBagForEachWithIndexProcedure(ObjectIntProcedure procedure, Counter counter)
    {
        this.f$0 = procedure;
        this.f$1 = counter;
    }

    @Override
    public void accept(Object each, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences)
    {
        // Both fields are passed on every call, so the helper sees the same Counter instance for
        // each entry of one iteration.
        AbstractHashBag._lambda$forEachWithIndex$80dc8fa5$1(this.f$0, this.f$1, each, occurrences);
    }
}
