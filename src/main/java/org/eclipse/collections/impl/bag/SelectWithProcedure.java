/*
 * Same fields and forwarding order as the reject-with variant, but value calls a different static
 * AbstractBag helper with the predicate, parameter, collection, object and int.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class SelectWithProcedure implements ObjectIntProcedure, Serializable
{
    public final Predicate2 predicate;
    public final Object parameter;
    public final Collection collection;

    public SelectWithProcedure(Predicate2 predicate, Object parameter, Collection collection)
    {
        this.predicate = predicate;
        this.parameter = parameter;
        this.collection = collection;
    }

    @Override
    public void value(Object object, int index)
    {
        // Only the helper called here distinguishes this class from RejectWithProcedure; the
        // fields and constructor are identical.
        AbstractBag._lambda$selectWith$46aeacbf$1(this.predicate, this.parameter, this.collection, object, index);
    }
}
