/*
 * Feeds each element to a BiConsumer together with one fixed accumulator, passed as the first
 * argument, so the consumer can mutate that accumulator in place across the whole iteration.
 */
package org.eclipse.collections.api;

import java.util.function.BiConsumer;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;

public final class RichIterableReduceInPlaceSecondProcedure<BT> implements Procedure<BT>, Serializable
{
    /**
     * The first argument accepts any supertype of BT, while the second must be exactly BT.
     */
    private final BiConsumer<? super BT, BT> consumer;
    private final BT parameter;

    public RichIterableReduceInPlaceSecondProcedure(BiConsumer<? super BT, BT> consumer, BT parameter)
    {
        this.consumer = consumer;
        this.parameter = parameter;
    }

    @Override
    public void value(BT each)
    {
        this.consumer.accept(this.parameter, each);
    }
}
