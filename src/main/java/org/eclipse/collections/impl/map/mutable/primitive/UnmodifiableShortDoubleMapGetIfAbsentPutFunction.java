/*
 * Exposes a static double-producing method of UnmodifiableShortDoubleMap as a stateless,
 * serializable DoubleFunction0 handed out through the shared INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableShortDoubleMapGetIfAbsentPutFunction implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; the private constructor steers callers to reuse this object.
     */
    public static final UnmodifiableShortDoubleMapGetIfAbsentPutFunction INSTANCE = new UnmodifiableShortDoubleMapGetIfAbsentPutFunction();

    private UnmodifiableShortDoubleMapGetIfAbsentPutFunction()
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
        // Forwards each call to UnmodifiableShortDoubleMap.getIfAbsentPutValue and returns its
        // double unchanged.
        return UnmodifiableShortDoubleMap.getIfAbsentPutValue();
    }
}
