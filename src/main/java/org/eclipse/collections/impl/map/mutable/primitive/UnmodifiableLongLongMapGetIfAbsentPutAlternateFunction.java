/*
 * Adapts the static getIfAbsentPutAlternateValue method of UnmodifiableLongLongMap into a
 * LongFunction0 with no fields that can be serialized, offered to callers as the shared INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableLongLongMapGetIfAbsentPutAlternateFunction implements LongFunction0, Serializable
{
    /**
     * Shared instance; with no state inside, callers can hold and reuse it freely.
     */
    public static final UnmodifiableLongLongMapGetIfAbsentPutAlternateFunction INSTANCE = new UnmodifiableLongLongMapGetIfAbsentPutAlternateFunction();

    private UnmodifiableLongLongMapGetIfAbsentPutAlternateFunction()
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
        // Asks UnmodifiableLongLongMap.getIfAbsentPutAlternateValue for the long on each call,
        // keeping no stored copy.
        return UnmodifiableLongLongMap.getIfAbsentPutAlternateValue();
    }
}
