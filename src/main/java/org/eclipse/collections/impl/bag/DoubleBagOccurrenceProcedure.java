/*
 * Adds every double it is given to a bag with one fixed count; FlatCollectDoubleBagProcedure
 * builds one per source element so each produced double inherits that element's count.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableDoubleBag;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;

final class DoubleBagOccurrenceProcedure implements DoubleProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final MutableDoubleBag bag;
    /**
     * Set at construction, so one instance serves a single count.
     */
    private final int occurrences;

    DoubleBagOccurrenceProcedure(MutableDoubleBag bag, int occurrences)
    {
        this.bag = bag;
        this.occurrences = occurrences;
    }

    public void value(double each)
    {
        this.bag.addOccurrences(each, this.occurrences);
    }
}
