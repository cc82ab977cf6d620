/*
 * Adapts a java.util.function.Consumer to the Procedure interface: value hands each element
 * straight to the wrapped consumer, while accept and andThen are routed through the shared default
 * helpers on Procedure$_CC and Consumer$_CC with this instance.
 */
package org.eclipse.collections.api;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class ConsumerProcedure<T>
    implements Procedure<T>, Serializable
{

    public final Consumer<T> consumer;

    /**
     * The consumer is stored without a null check, so a null argument only shows up as a
     * NullPointerException when value is first called.
     */
    public ConsumerProcedure(Consumer<T> consumer)
    {
        this.consumer = consumer;
    }

    @Override
    public void accept(T each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer after)
    {
        return Consumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(T each)
    {
        this.consumer.accept(each);
    }
}
