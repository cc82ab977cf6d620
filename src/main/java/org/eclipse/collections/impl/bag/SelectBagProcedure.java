/*
 * Filters counted objects into a target bag. Each object the predicate accepts is added together
 * with its full occurrence count, and rejected objects are skipped.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class SelectBagProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;

    private final Predicate predicate;

    private final MutableBagIterable iterable;

    SelectBagProcedure(Predicate predicate, MutableBagIterable iterable)
    {
        this.predicate = predicate;
        this.iterable = iterable;
    }

    public void value(Object each, int index)
    {
        // The predicate is tested once per distinct object, not per occurrence. A count of 5 costs
        // one test and one addOccurrences call.
        if (this.predicate.accept(each))
        {
            this.iterable.addOccurrences(each, index);
        }
    }
}
