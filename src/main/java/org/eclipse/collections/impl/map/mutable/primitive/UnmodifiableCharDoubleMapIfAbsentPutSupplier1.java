/*
 * Produces a double from one static method of UnmodifiableCharDoubleMap; it differs from Supplier2
 * only in which static method value() calls, and it keeps no fields.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableCharDoubleMapIfAbsentPutSupplier1 implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; there is no per-object state to keep apart.
     */
    public static final UnmodifiableCharDoubleMapIfAbsentPutSupplier1 INSTANCE = new UnmodifiableCharDoubleMapIfAbsentPutSupplier1();

    /**
     * Private, so outside code uses INSTANCE instead of constructing one.
     */
    private UnmodifiableCharDoubleMapIfAbsentPutSupplier1()
    {
    }

    /**
     * Hands this object to the DoubleFunction0$_CC static helper.
     */
    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public final double value()
    {
        return UnmodifiableCharDoubleMap._lambda$getIfAbsentPut$4b0ffdf6$1();
    }
}
