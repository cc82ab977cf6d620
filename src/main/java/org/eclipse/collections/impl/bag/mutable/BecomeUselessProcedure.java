/*
 * Marks each MultiReaderHashBag.UntouchableIterator it is handed as useless through its value
 * method, while accept and andThen fall back to interface defaults.
 */
package org.eclipse.collections.impl.bag.mutable;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

/**
 * Holds no state, so one shared INSTANCE calls becomeUseless on each iterator it is given.
 */
public final class BecomeUselessProcedure implements Procedure, Serializable
{
    public static final BecomeUselessProcedure INSTANCE = new BecomeUselessProcedure();

    /**
     * The private constructor keeps INSTANCE the only object of this class.
     */
    private BecomeUselessProcedure()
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

    /**
     * Input must be an UntouchableIterator; anything else throws ClassCastException at this cast.
     */
    @Override
    public final void value(Object object)
    {
        ((MultiReaderHashBag.UntouchableIterator<?>) object).becomeUseless();
    }
}
