/*
 * Supplies a long on demand from the static getIfAbsentPutWithKeyValue method of
 * UnmodifiableLongLongMap, packaged as a field-free, serializable LongFunction0 shared through
 * INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableLongLongMapGetIfAbsentPutWithKeyFunction implements LongFunction0, Serializable
{
    /**
     * Shared instance; the private constructor makes callers reuse it instead of creating new
     * ones.
     */
    public static final UnmodifiableLongLongMapGetIfAbsentPutWithKeyFunction INSTANCE = new UnmodifiableLongLongMapGetIfAbsentPutWithKeyFunction();

    private UnmodifiableLongLongMapGetIfAbsentPutWithKeyFunction()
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
        // Calls UnmodifiableLongLongMap.getIfAbsentPutWithKeyValue each time, so this object
        // stores no result.
        return UnmodifiableLongLongMap.getIfAbsentPutWithKeyValue();
    }
}
