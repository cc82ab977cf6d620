/*
 * Supplies a long on demand by calling a static helper on UnmodifiableShortLongMap, packaged as a
 * LongFunction0 and Serializable. The value method makes the call, and getAsLong routes through
 * the interface's default implementation.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableShortLongMapGetIfAbsentPutFunction0 implements LongFunction0, Serializable
{
    /**
     * The class has no state, so this one shared instance serves every caller; the private
     * constructor prevents creating others.
     */
    public static final UnmodifiableShortLongMapGetIfAbsentPutFunction0 INSTANCE = new UnmodifiableShortLongMapGetIfAbsentPutFunction0();

    private UnmodifiableShortLongMapGetIfAbsentPutFunction0()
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
        return UnmodifiableShortLongMap._lambda$getIfAbsentPut$8ad766c8$1();
    }
}
