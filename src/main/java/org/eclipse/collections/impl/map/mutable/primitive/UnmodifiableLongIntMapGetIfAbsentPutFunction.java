/*
 * Exposes a static int-producing method of UnmodifiableLongIntMap as a field-free, serializable
 * IntFunction0 reached through INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableLongIntMapGetIfAbsentPutFunction implements IntFunction0, Serializable
{
    /**
     * Shared instance; the private constructor leads callers here.
     */
    public static final UnmodifiableLongIntMapGetIfAbsentPutFunction INSTANCE = new UnmodifiableLongIntMapGetIfAbsentPutFunction();

    private UnmodifiableLongIntMapGetIfAbsentPutFunction()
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
        // No caching: every call asks UnmodifiableLongIntMap.getIfAbsentPutValue afresh for the
        // int.
        return UnmodifiableLongIntMap.getIfAbsentPutValue();
    }
}
