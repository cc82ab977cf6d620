/*
 * Exposes the static getIfAbsentPutValue method of UnmodifiableLongLongMap as a stateless,
 * serializable LongFunction0 reached through INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableLongLongMapGetIfAbsentPutFunction implements LongFunction0, Serializable
{
    /**
     * Shared instance; the private constructor points callers to this object.
     */
    public static final UnmodifiableLongLongMapGetIfAbsentPutFunction INSTANCE = new UnmodifiableLongLongMapGetIfAbsentPutFunction();

    private UnmodifiableLongLongMapGetIfAbsentPutFunction()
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
        // Each invocation calls UnmodifiableLongLongMap.getIfAbsentPutValue again and returns its
        // long directly.
        return UnmodifiableLongLongMap.getIfAbsentPutValue();
    }
}
