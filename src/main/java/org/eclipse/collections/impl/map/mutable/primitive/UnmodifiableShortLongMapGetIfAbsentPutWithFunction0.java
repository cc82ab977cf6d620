/*
 * Wraps a static helper of UnmodifiableShortLongMap as a Serializable LongFunction0, so it can be
 * passed where a supplier of a long is needed. The value method invokes the helper, and getAsLong
 * defers to the interface's default.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableShortLongMapGetIfAbsentPutWithFunction0 implements LongFunction0, Serializable
{
    /**
     * Because there is no per-object state, one instance is shared, and the private constructor
     * stops further instances.
     */
    public static final UnmodifiableShortLongMapGetIfAbsentPutWithFunction0 INSTANCE = new UnmodifiableShortLongMapGetIfAbsentPutWithFunction0();

    private UnmodifiableShortLongMapGetIfAbsentPutWithFunction0()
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
        return UnmodifiableShortLongMap._lambda$getIfAbsentPutWith$e31ecbc7$1();
    }
}
