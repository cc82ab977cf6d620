/*
 * Serializable LongProcedure capturing a MutableLongBag and an occurrences value. Each long given
 * to value is forwarded, after both fields, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableLongBag;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;

public final class LongBagAddProcedure implements LongProcedure, Serializable
{
    public final MutableLongBag bag;
    /**
     * This count is fixed at construction and sent unchanged with every element.
     */
    public final int occurrences;

    public LongBagAddProcedure(MutableLongBag bag, int occurrences)
    {
        this.bag = bag;
        this.occurrences = occurrences;
    }

    @Override
    public void value(long each)
    {
        AbstractBag._lambda$null$8913914$1(this.bag, this.occurrences, each);
    }
}
