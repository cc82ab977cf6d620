/*
 * Adapts the static getIfAbsentPutWithKeyValue method of UnmodifiableLongDoubleMap into a
 * DoubleFunction0 that holds no state and can be serialized, so callers pass around the shared
 * INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableLongDoubleMapGetIfAbsentPutWithKeyFunction implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; having no fields, it can be reused by any number of callers.
     */
    public static final UnmodifiableLongDoubleMapGetIfAbsentPutWithKeyFunction INSTANCE = new UnmodifiableLongDoubleMapGetIfAbsentPutWithKeyFunction();

    private UnmodifiableLongDoubleMapGetIfAbsentPutWithKeyFunction()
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
        // Delegates each time to UnmodifiableLongDoubleMap.getIfAbsentPutWithKeyValue and keeps no
        // copy of the result.
        return UnmodifiableLongDoubleMap.getIfAbsentPutWithKeyValue();
    }
}
