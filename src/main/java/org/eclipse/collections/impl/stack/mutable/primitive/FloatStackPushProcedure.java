/*
 * Adapts a MutableFloatStack to the object-taking Procedure callback: each element passed to value
 * is cast to Float, unboxed and pushed, so the last element visited ends on top.
 */
package org.eclipse.collections.impl.stack.mutable.primitive;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.stack.primitive.MutableFloatStack;

public final class FloatStackPushProcedure
        implements Procedure, Serializable
{
    /**
     * Stored by reference, so pushes land on the caller's own stack.
     */
    public final MutableFloatStack stack;

    public FloatStackPushProcedure(MutableFloatStack stack)
    {
        this.stack = stack;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object each)
    {
        // The cast does not convert: a Double 1.5 throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        this.stack.push((Float) each);
    }
}
