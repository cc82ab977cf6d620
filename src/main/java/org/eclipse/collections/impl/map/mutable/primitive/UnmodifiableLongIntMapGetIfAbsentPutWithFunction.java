/*
 * Wraps UnmodifiableLongIntMap.getIfAbsentPutWithValue as a zero-argument IntFunction0 that keeps
 * no state, can be serialized, and is shared via INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableLongIntMapGetIfAbsentPutWithFunction implements IntFunction0, Serializable
{
    /**
     * Shared instance; with no fields, one object serves callers without interference.
     */
    public static final UnmodifiableLongIntMapGetIfAbsentPutWithFunction INSTANCE = new UnmodifiableLongIntMapGetIfAbsentPutWithFunction();

    private UnmodifiableLongIntMapGetIfAbsentPutWithFunction()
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
        // Each call forwards to UnmodifiableLongIntMap.getIfAbsentPutWithValue and returns its int
        // unchanged.
        return UnmodifiableLongIntMap.getIfAbsentPutWithValue();
    }
}
