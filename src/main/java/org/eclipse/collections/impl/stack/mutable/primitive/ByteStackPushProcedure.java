/*
 * Adapts a MutableByteStack to the object-taking Procedure callback: each element passed to value
 * is cast to Byte, unboxed and pushed, so the last element visited ends on top.
 */
package org.eclipse.collections.impl.stack.mutable.primitive;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.stack.primitive.MutableByteStack;

public final class ByteStackPushProcedure
        implements Procedure, Serializable
{
    /**
     * Stored by reference, so pushes land on the caller's own stack.
     */
    public final MutableByteStack stack;

    public ByteStackPushProcedure(MutableByteStack stack)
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
        // A null element fails unboxing with NullPointerException, and a non-Byte such as an
        // Integer fails the cast.
        this.stack.push((Byte) each);
    }
}
