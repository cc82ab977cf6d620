/*
 * Stores a Predicate2, an extra parameter and a Collection. Each value call forwards these three,
 * then the object and int, to a static AbstractBag helper, as a serializable procedure.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class RejectWithProcedure implements ObjectIntProcedure, Serializable
{
    public final Predicate2 predicate;
    /**
     * The parameter is fixed at construction and sent unchanged with every element. Because it is
     * an Object field, it must itself be serializable for this procedure to serialize.
     */
    public final Object parameter;
    public final Collection collection;

    public RejectWithProcedure(Predicate2 predicate, Object parameter, Collection collection)
    {
        this.predicate = predicate;
        this.parameter = parameter;
        this.collection = collection;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$rejectWith$46aeacbf$1(this.predicate, this.parameter, this.collection, object, index);
    }
}
