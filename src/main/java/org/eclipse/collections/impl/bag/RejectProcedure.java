/*
 * Wraps a Predicate and a java.util.Collection as a serializable ObjectIntProcedure. Its value
 * method sends the predicate, the collection, the object and the int to a static AbstractBag
 * helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class RejectProcedure implements ObjectIntProcedure, Serializable
{
    public final Predicate predicate;
    /**
     * Any Collection implementation is accepted, and the instance given here is the one the helper
     * receives on every call.
     */
    public final Collection collection;

    public RejectProcedure(Predicate predicate, Collection collection)
    {
        this.predicate = predicate;
        this.collection = collection;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$reject$328e0ac6$1(this.predicate, this.collection, object, index);
    }
}
