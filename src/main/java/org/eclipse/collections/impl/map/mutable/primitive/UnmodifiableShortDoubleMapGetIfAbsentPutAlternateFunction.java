/*
 * Turns the static getIfAbsentPutAlternateValue method of UnmodifiableShortDoubleMap into a
 * DoubleFunction0 that keeps no state and can be serialized, so callers share it through INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableShortDoubleMapGetIfAbsentPutAlternateFunction implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; with no fields, one object can serve every caller without coordination.
     */
    public static final UnmodifiableShortDoubleMapGetIfAbsentPutAlternateFunction INSTANCE = new UnmodifiableShortDoubleMapGetIfAbsentPutAlternateFunction();

    private UnmodifiableShortDoubleMapGetIfAbsentPutAlternateFunction()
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
        // Each call returns whatever UnmodifiableShortDoubleMap.getIfAbsentPutAlternateValue gives
        // now; nothing is cached here.
        return UnmodifiableShortDoubleMap.getIfAbsentPutAlternateValue();
    }
}
