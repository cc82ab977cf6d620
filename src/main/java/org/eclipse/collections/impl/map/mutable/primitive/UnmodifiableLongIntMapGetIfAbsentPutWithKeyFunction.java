/*
 * Provides an int on demand from the static getIfAbsentPutWithKeyValue method of
 * UnmodifiableLongIntMap, packaged as a stateless, serializable IntFunction0 shared through
 * INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableLongIntMapGetIfAbsentPutWithKeyFunction implements IntFunction0, Serializable
{
    /**
     * Shared instance; the private constructor directs callers to reuse it.
     */
    public static final UnmodifiableLongIntMapGetIfAbsentPutWithKeyFunction INSTANCE = new UnmodifiableLongIntMapGetIfAbsentPutWithKeyFunction();

    private UnmodifiableLongIntMapGetIfAbsentPutWithKeyFunction()
    {
    }

    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        // Forwards every call to UnmodifiableLongIntMap.getIfAbsentPutWithKeyValue, caching
        // nothing between calls.
        return UnmodifiableLongIntMap.getIfAbsentPutWithKeyValue();
    }
}
