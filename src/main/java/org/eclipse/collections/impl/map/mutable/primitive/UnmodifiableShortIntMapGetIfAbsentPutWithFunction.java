/*
 * Wraps a static int-producing method of UnmodifiableShortIntMap as a zero-argument IntFunction0
 * that holds no state, can be serialized, and is shared via INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableShortIntMapGetIfAbsentPutWithFunction implements IntFunction0, Serializable
{
    /**
     * Shared instance; with no fields, one object serves callers without interference.
     */
    public static final UnmodifiableShortIntMapGetIfAbsentPutWithFunction INSTANCE = new UnmodifiableShortIntMapGetIfAbsentPutWithFunction();

    private UnmodifiableShortIntMapGetIfAbsentPutWithFunction()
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
        // Forwards every call to UnmodifiableShortIntMap.getIfAbsentPutWithValue and returns its
        // result unchanged.
        return UnmodifiableShortIntMap.getIfAbsentPutWithValue();
    }
}
