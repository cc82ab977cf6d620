/*
 * Supplies a double on demand by calling a static method of UnmodifiableLongDoubleMap, wrapped as
 * a stateless, serializable DoubleFunction0 that callers share through INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableLongDoubleMapGetIfAbsentPutFunction implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; with no fields there is no state to guard between callers.
     */
    public static final UnmodifiableLongDoubleMapGetIfAbsentPutFunction INSTANCE = new UnmodifiableLongDoubleMapGetIfAbsentPutFunction();

    private UnmodifiableLongDoubleMapGetIfAbsentPutFunction()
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
        // Nothing is cached here, so each call asks UnmodifiableLongDoubleMap.getIfAbsentPutValue
        // again.
        return UnmodifiableLongDoubleMap.getIfAbsentPutValue();
    }
}
