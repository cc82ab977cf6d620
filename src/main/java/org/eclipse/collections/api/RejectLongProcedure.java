/*
 * Keeps the longs that fail the stored predicate, adding them to the stored long collection, so a
 * caller gathers the rejected values of a long iteration into its own collection.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

public final class RejectLongProcedure
        implements LongProcedure, Serializable
{
    public final LongPredicate predicate;
    public final MutableLongCollection collection;

    public RejectLongProcedure(LongPredicate predicate, MutableLongCollection collection)
    {
        this.predicate = predicate;
        this.collection = collection;
    }

    @Override
    public void accept(long value)
    {
        LongProcedure$_CC.$default$accept(this, value);
    }

    @Override
    public LongConsumer andThen(LongConsumer after)
    {
        return LongConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(long each)
    {
        // Only a false result adds; for each > 5 and inputs 3, 8, 1, the collection gains 3 then 1
        // while 8 is dropped.
        if (!this.predicate.accept(each))
        {
            this.collection.add(each);
        }
    }
}
