/*
 * Filters doubles into a target collection: value tests each one against the captured predicate
 * and adds it only on a pass. The collection is the caller's own object, so matches accumulate
 * there across calls in visit order.
 */
package org.eclipse.collections.api;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

/**
 * Procedure used by DoubleIterable.select.
 */
public final class DoubleSelectProcedure
    implements DoubleProcedure, Serializable
{
    public final DoublePredicate f$0;
    public final MutableDoubleCollection f$1;

    public DoubleSelectProcedure(DoublePredicate predicate, MutableDoubleCollection newCollection)
    {
        this.f$0 = predicate;
        this.f$1 = newCollection;
    }

    @Override
    public void accept(double each)
    {
        DoubleProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer)
    {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double each)
    {
        // The predicate runs first; with a test of each > 0, inputs -1.0 and 2.0 leave only 2.0
        // added, and a predicate that throws adds nothing for that element.
        if (this.f$0.accept(each))
        {
            this.f$1.add(each);
        }
    }
}
