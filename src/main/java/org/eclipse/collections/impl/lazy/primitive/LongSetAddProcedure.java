/*
 * Lets a MutableLongSet be filled through the LongProcedure interface: each long handed to value
 * is added to the set kept in the field. accept and andThen forward to static helpers, and value
 * holds the only set logic.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;
import org.eclipse.collections.api.set.primitive.MutableLongSet;

public final class LongSetAddProcedure
        implements LongProcedure, Serializable
{
    public final MutableLongSet set;

    public LongSetAddProcedure(MutableLongSet set)
    {
        this.set = set;
    }

    @Override
    public void accept(long each)
    {
        LongProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public LongConsumer andThen(LongConsumer consumer)
    {
        return LongConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(long each)
    {
        // Repeats are dropped by the set, so passing 9L twice leaves one 9L in it.
        this.set.add(each);
    }
}
