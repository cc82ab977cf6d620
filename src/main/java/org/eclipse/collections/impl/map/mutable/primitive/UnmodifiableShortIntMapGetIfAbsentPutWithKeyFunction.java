/*
 * Supplies an int on demand from the static getIfAbsentPutWithKeyValue method of
 * UnmodifiableShortIntMap, packaged as a field-free, serializable IntFunction0 shared through
 * INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableShortIntMapGetIfAbsentPutWithKeyFunction implements IntFunction0, Serializable
{
    /**
     * Shared instance; the private constructor directs callers to reuse this one object.
     */
    public static final UnmodifiableShortIntMapGetIfAbsentPutWithKeyFunction INSTANCE = new UnmodifiableShortIntMapGetIfAbsentPutWithKeyFunction();

    private UnmodifiableShortIntMapGetIfAbsentPutWithKeyFunction()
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
        // Each call goes back to UnmodifiableShortIntMap.getIfAbsentPutWithKeyValue, as no result
        // is kept here.
        return UnmodifiableShortIntMap.getIfAbsentPutWithKeyValue();
    }
}
