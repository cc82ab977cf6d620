/*
 * Wraps a static double-producing method of UnmodifiableLongDoubleMap as a serializable,
 * field-free DoubleFunction0, exposed as one shared INSTANCE for any code that needs a
 * zero-argument double supplier.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableLongDoubleMapGetIfAbsentPutWithFunction implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; the private constructor steers callers to it instead of new objects.
     */
    public static final UnmodifiableLongDoubleMapGetIfAbsentPutWithFunction INSTANCE = new UnmodifiableLongDoubleMapGetIfAbsentPutWithFunction();

    private UnmodifiableLongDoubleMapGetIfAbsentPutWithFunction()
    {
    }

    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public final double value()
    {
        // Each call goes back to UnmodifiableLongDoubleMap.getIfAbsentPutWithValue, as no result
        // is cached.
        return UnmodifiableLongDoubleMap.getIfAbsentPutWithValue();
    }
}
