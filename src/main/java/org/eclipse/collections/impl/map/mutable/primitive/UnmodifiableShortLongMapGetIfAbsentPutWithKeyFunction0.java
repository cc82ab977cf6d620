/*
 * Provides a long through a LongFunction0 by delegating to yet another static helper on
 * UnmodifiableShortLongMap. The value method performs that call, and getAsLong routes through the
 * interface's default implementation.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableShortLongMapGetIfAbsentPutWithKeyFunction0 implements LongFunction0, Serializable
{
    /**
     * This is the sole instance; without fields there is nothing to distinguish copies, and the
     * private constructor blocks creating them.
     */
    public static final UnmodifiableShortLongMapGetIfAbsentPutWithKeyFunction0 INSTANCE = new UnmodifiableShortLongMapGetIfAbsentPutWithKeyFunction0();

    private UnmodifiableShortLongMapGetIfAbsentPutWithKeyFunction0()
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
        return UnmodifiableShortLongMap._lambda$getIfAbsentPutWithKey$2e670c13$1();
    }
}
