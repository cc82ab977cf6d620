/*
 * Merges counts into a bag. Each object and count it is given is added to the captured bag through
 * addOccurrences. For example, visiting ("a", 3) raises the target's count of "a" by 3.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class AddOccurrencesProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * The bag that receives the counts. It is mutated in place on every call.
     */
    public final AbstractMutableBagIterable f$0;

    public AddOccurrencesProcedure(AbstractMutableBagIterable iterable)
    {
        this.f$0 = iterable;
    }

    @Override
    public void accept(Object object, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, object, occurrences);
    }

    @Override
    public final void value(Object object, int occurrences)
    {
        // Counts add up rather than replace, so visiting the same object twice sums both counts.
        this.f$0.addOccurrences(object, occurrences);
    }
}
