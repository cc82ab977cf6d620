/*
 * Wraps UnmodifiableShortDoubleMap.getIfAbsentPutWithValue as a zero-argument DoubleFunction0 that
 * has no fields, supports serialization, and is shared via INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableShortDoubleMapGetIfAbsentPutWithFunction implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; the class carries no state, so reusing it across callers is harmless.
     */
    public static final UnmodifiableShortDoubleMapGetIfAbsentPutWithFunction INSTANCE = new UnmodifiableShortDoubleMapGetIfAbsentPutWithFunction();

    private UnmodifiableShortDoubleMapGetIfAbsentPutWithFunction()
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
        // Asks UnmodifiableShortDoubleMap.getIfAbsentPutWithValue again on every call rather than
        // keeping a copy.
        return UnmodifiableShortDoubleMap.getIfAbsentPutWithValue();
    }
}
