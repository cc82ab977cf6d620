/*
 * Lets an iteration over longs that is driven through LongProcedure feed a
 * CollectLongToLongIterable. Each long given to value goes to the iterable's applyEach together
 * with a second, stored LongProcedure.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class CollectLongToLongIterableEachProcedure
        implements LongProcedure, Serializable
{
    /**
     * This field has the same interface type as the wrapper itself, but it is a separate object.
     * Only applyEach decides when it runs.
     */
    public final CollectLongToLongIterable iterable;
    public final LongProcedure procedure;

    public CollectLongToLongIterableEachProcedure(CollectLongToLongIterable iterable, LongProcedure procedure)
    {
        this.iterable = iterable;
        this.procedure = procedure;
    }

    // Forwards to the desugared default implementations of the interfaces.
    @Override
    public void accept(long each)
    {
        LongProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public LongConsumer andThen(LongConsumer after)
    {
        return LongConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(long each)
    {
        // What is done with each long is left wholly to applyEach. No null check is made here, so
        // a null iterable throws on the first element.
        this.iterable.applyEach(this.procedure, each);
    }
}
