/*
 * Filters and maps in one pass over a bag's distinct elements: an element the predicate accepts is
 * mapped by the function and added to the target bag with the same count, so "x" seen 3 times adds
 * the mapped value 3 times.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

final class CollectIfProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;

    private final Predicate predicate;
    private final MutableBagIterable iterable;
    private final Function function;

    CollectIfProcedure(Predicate predicate, MutableBagIterable iterable, Function function)
    {
        this.predicate = predicate;
        this.iterable = iterable;
        this.function = function;
    }

    public void value(Object object, int index)
    {
        // The predicate runs once per distinct element, not once per occurrence.
        if (this.predicate.accept(object))
        {
            this.iterable.addOccurrences((this.function.valueOf(object)), index);
        }
    }
}
