/*
 * Wraps UnmodifiableLongLongMap.getIfAbsentPutWithValue as a zero-argument LongFunction0 that
 * holds no state, supports serialization, and is shared via INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableLongLongMapGetIfAbsentPutWithFunction implements LongFunction0, Serializable
{
    /**
     * Shared instance; having no fields, it can be passed around and reused.
     */
    public static final UnmodifiableLongLongMapGetIfAbsentPutWithFunction INSTANCE = new UnmodifiableLongLongMapGetIfAbsentPutWithFunction();

    private UnmodifiableLongLongMapGetIfAbsentPutWithFunction()
    {
    }

    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        // Delegates every call to UnmodifiableLongLongMap.getIfAbsentPutWithValue without caching
        // the result here.
        return UnmodifiableLongLongMap.getIfAbsentPutWithValue();
    }
}
