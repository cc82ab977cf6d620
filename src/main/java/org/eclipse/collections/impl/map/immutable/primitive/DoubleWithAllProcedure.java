/*
 * Packages a double array with a static method of ImmutableDoubleObjectMapFactoryImpl as a
 * DoubleProcedure, and each value call sends that same array and the visited double to the method.
 */
package org.eclipse.collections.impl.map.immutable.primitive;

import j$.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

// Forwards each key to the withAll lambda body of ImmutableDoubleObjectMapFactoryImpl.
public final class DoubleWithAllProcedure
        implements DoubleProcedure, Serializable
{
    public final double[] doubles;

    public DoubleWithAllProcedure(double[] doubles)
    {
        // Keeps the reference exactly as given, with no copy, so the factory method sees the
        // caller's own array on every call.
        this.doubles = doubles;
    }

    @Override
    public void accept(double each)
    {
        DoubleProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer)
    {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double each)
    {
        ImmutableDoubleObjectMapFactoryImpl._lambda$withAll$aaf799f3$1(this.doubles, each);
    }
}
