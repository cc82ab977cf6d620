/*
 * Provides a double on demand from the static getIfAbsentPutWithKeyValue method of
 * UnmodifiableShortDoubleMap, packaged as a stateless, serializable DoubleFunction0 that callers
 * reach through INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableShortDoubleMapGetIfAbsentPutWithKeyFunction implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; having no fields, it can be held and reused by any caller.
     */
    public static final UnmodifiableShortDoubleMapGetIfAbsentPutWithKeyFunction INSTANCE = new UnmodifiableShortDoubleMapGetIfAbsentPutWithKeyFunction();

    private UnmodifiableShortDoubleMapGetIfAbsentPutWithKeyFunction()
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
        // Delegates every call to UnmodifiableShortDoubleMap.getIfAbsentPutWithKeyValue, storing
        // nothing between calls.
        return UnmodifiableShortDoubleMap.getIfAbsentPutWithKeyValue();
    }
}
