/*
 * Packages a MutableIntBag and an occurrences count as a serializable IntProcedure whose value
 * hands each int, along with both fields, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableIntBag;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;

public final class AddOccurrencesIntProcedure implements IntProcedure, Serializable
{
    public final MutableIntBag bag;
    public final int occurrences;

    public AddOccurrencesIntProcedure(MutableIntBag bag, int occurrences)
    {
        this.bag = bag;
        this.occurrences = occurrences;
    }

    @Override
    public void value(int each)
    {
        // The last two arguments are both int, so swapping occurrences and each here would still
        // compile.
        AbstractBag._lambda$null$4833d118$1(this.bag, this.occurrences, each);
    }
}
