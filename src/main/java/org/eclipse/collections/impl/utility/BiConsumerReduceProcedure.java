/*
 * Holds a BiConsumer and one fixed value behind the one-argument Procedure interface. Each value
 * call forwards the consumer, that value and the element, in that order, to a static helper in
 * Iterate. accept and andThen come from the interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class BiConsumerReduceProcedure implements Procedure, Serializable
{
    public final BiConsumer consumer;
    /**
     * Shared by every value call on this instance; the element is the only argument that changes
     * from call to call.
     */
    public final Object originalValue;

    public BiConsumerReduceProcedure(BiConsumer consumer, Object originalValue)
    {
        this.consumer = consumer;
        this.originalValue = originalValue;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer after)
    {
        return Consumer$_CC.$default$andThen(this, after);
    }

    @Override
    public void value(Object element)
    {
        Iterate._lambda$reduceInPlace$ddbdf05c$1(
                this.consumer,
                this.originalValue,
                element);
    }
}
