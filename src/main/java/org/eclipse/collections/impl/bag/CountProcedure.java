/*
 * Pairs a Predicate with a Counter so that an object-and-int iteration can run as a serializable
 * procedure. Its value method sends both fields, plus its own arguments, to a static AbstractBag
 * helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.impl.Counter;

public final class CountProcedure implements ObjectIntProcedure, Serializable
{
    public final Predicate predicate;
    /**
     * The Counter is the caller's own instance, not a copy, so anything the helper records in it
     * can be read from it after iteration ends.
     */
    public final Counter counter;

    public CountProcedure(Predicate predicate, Counter counter)
    {
        this.predicate = predicate;
        this.counter = counter;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$count$c98e2b13$1(this.predicate, this.counter, object, index);
    }
}
