/*
 * Feeds each element to a BiConsumer together with one fixed accumulator, passed as the first
 * argument, so the consumer can mutate that accumulator in place across the whole iteration.
 */
package org.eclipse.collections.api;

import java.util.function.BiConsumer;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;

public final class RichIterableReduceInPlaceProcedure<BT> implements Procedure<BT>, Serializable
{
    private final BiConsumer<BT, ? super BT> consumer;
    /**
     * The same object receives every element and is never replaced.
     */
    private final BT parameter;

    public RichIterableReduceInPlaceProcedure(BiConsumer<BT, ? super BT> consumer, BT parameter)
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
