/*
 * Keeps the longs that pass the stored predicate by adding them to the stored long collection and
 * leaves out the rest, so a long iteration can be filtered into a caller-owned collection.
 */
package org.eclipse.collections.api;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

public final class LongSelectProcedure
        implements LongProcedure, Serializable
{
    public final LongPredicate predicate;
    public final MutableLongCollection collection;

    public LongSelectProcedure(LongPredicate predicate, MutableLongCollection collection)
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
        // The predicate is evaluated once per element; for each > 5 and inputs 3, 8, 6, the
        // collection gains 8 then 6 and 3 is skipped.
        if (this.predicate.accept(each))
        {
            this.collection.add(each);
        }
    }
}
