package org.eclipse.collections.impl.bag.mutable;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

/**
 * Holds no state, so one shared INSTANCE calls becomeUseless on each iterator it is given.
 */
public final class _$$Lambda$w8x_CAzq_IiayL1kM8VExwkRsyQ implements Procedure, Serializable
{
    public static final _$$Lambda$w8x_CAzq_IiayL1kM8VExwkRsyQ INSTANCE = new _$$Lambda$w8x_CAzq_IiayL1kM8VExwkRsyQ();

    private _$$Lambda$w8x_CAzq_IiayL1kM8VExwkRsyQ()
    {
    }

    @Override
    public void accept(Object object)
    {
        Procedure$_CC.$default$accept(this, object);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object object)
    {
        ((MultiReaderHashBag.UntouchableIterator<?>) object).becomeUseless();
    }
}
