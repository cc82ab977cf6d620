/*
 * Adapts a static helper of UnmodifiableDoubleLongMap into a LongFunction0 that holds no fields,
 * can be serialized, and is shared via INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableDoubleLongMapGetIfAbsentPutSupplier implements LongFunction0, Serializable
{
    public static final UnmodifiableDoubleLongMapGetIfAbsentPutSupplier INSTANCE =
            new UnmodifiableDoubleLongMapGetIfAbsentPutSupplier();

    /**
     * Private so that INSTANCE remains the only object of this class; callers reuse it rather than
     * constructing their own.
     */
    private UnmodifiableDoubleLongMapGetIfAbsentPutSupplier()
    {
    }

    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public long value()
    {
        // The long comes solely from this map helper; nothing is stored between calls.
        return UnmodifiableDoubleLongMap._lambda$getIfAbsentPut$e876cdb7$1();
    }
}
