/*
 * Lets an iteration over longs that is driven through LongProcedure feed a
 * CollectLongToObjectIterable's applyForEachWith. For each long it passes along a stored
 * Procedure2 and one extra argument that stays fixed.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class CollectLongToObjectIterableForEachWithProcedure
        implements LongProcedure, Serializable
{
    public final CollectLongToObjectIterable iterable;
    public final Procedure2 procedure;
    /**
     * The same object reference is handed to applyForEachWith on every call and is never copied by
     * this class. Any changes made to it carry over between elements.
     */
    public final Object object;

    public CollectLongToObjectIterableForEachWithProcedure(CollectLongToObjectIterable iterable, Procedure2 procedure, Object object)
    {
        this.iterable = iterable;
        this.procedure = procedure;
        this.object = object;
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
        // Arguments are passed in the order procedure, object, then each. Keep this order in step
        // with applyForEachWith's signature if either side changes.
        this.iterable.applyForEachWith(this.procedure, this.object, each);
    }
}
