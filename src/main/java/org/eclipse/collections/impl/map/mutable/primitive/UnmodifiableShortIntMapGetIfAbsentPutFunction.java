/*
 * Exposes UnmodifiableShortIntMap.getIfAbsentPutValue as a stateless, serializable IntFunction0
 * reached through INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableShortIntMapGetIfAbsentPutFunction implements IntFunction0, Serializable
{
    /**
     * Shared instance; the private constructor leads callers to reuse it.
     */
    public static final UnmodifiableShortIntMapGetIfAbsentPutFunction INSTANCE = new UnmodifiableShortIntMapGetIfAbsentPutFunction();

    private UnmodifiableShortIntMapGetIfAbsentPutFunction()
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
        // No caching: each call asks UnmodifiableShortIntMap.getIfAbsentPutValue for the int
        // again.
        return UnmodifiableShortIntMap.getIfAbsentPutValue();
    }
}
