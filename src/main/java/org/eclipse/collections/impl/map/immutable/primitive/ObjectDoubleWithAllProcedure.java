/*
 * Wraps a static method of ImmutableObjectDoubleMapFactoryImpl and an Object array as a Procedure,
 * so code that iterates keys can call it per element with that fixed array.
 */
package org.eclipse.collections.impl.map.immutable.primitive;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

// Forwards each key to the withAll lambda body of ImmutableObjectDoubleMapFactoryImpl.
public final class ObjectDoubleWithAllProcedure
        implements Procedure, Serializable
{
    public final Object[] objects;

    public ObjectDoubleWithAllProcedure(Object[] objects)
    {
        this.objects = objects;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        // The Consumer default composes the two: this procedure runs on the element first, then
        // the given consumer runs on the same element.
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object each)
    {
        ImmutableObjectDoubleMapFactoryImpl._lambda$withAll$9859f150$1(this.objects, each);
    }
}
