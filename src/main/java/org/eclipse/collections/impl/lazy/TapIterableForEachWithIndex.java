/*
 * Indexed procedure that forwards each element and its index, with the captured indexed procedure,
 * to the forEachWithIndexValue method of one captured TapIterable.
 */
package org.eclipse.collections.impl.lazy;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class TapIterableForEachWithIndex implements ObjectIntProcedure, Serializable
{
    public final TapIterable iterable;
    public final ObjectIntProcedure procedure;

    public TapIterableForEachWithIndex(TapIterable iterable, ObjectIntProcedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        // The index comes from the caller's iteration; nothing here counts, so numbering is
        // whatever the driving loop supplies.
        this.iterable.forEachWithIndexValue(this.procedure, each, index);
    }
}
