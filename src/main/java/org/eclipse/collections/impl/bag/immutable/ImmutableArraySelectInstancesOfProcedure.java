/*
 * Copies into a caller-owned bag only the elements that are instances of a given class, each with
 * its full count.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBag;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class ImmutableArraySelectInstancesOfProcedure<T> implements ObjectIntProcedure<T>, Serializable
{
    public final Class<T> clazz;
    public final MutableBag<T> bag;

    public ImmutableArraySelectInstancesOfProcedure(Class<T> clazz, MutableBag<T> bag)
    {
        this.clazz = clazz;
        this.bag = bag;
    }

    @Override
    public void value(T each, int index)
    {
        // Null elements and elements of other classes are skipped, since isInstance returns false
        // for them.
        if (this.clazz.isInstance(each))
        {
            this.bag.addOccurrences((T) this.clazz.cast(each), index);
        }
    }
}
