/*
 * Packages a static helper of UnmodifiableDoubleLongMap as a field-free, serializable
 * LongFunction0 singleton, so it carries no per-call state and needs no call order.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableDoubleLongMapGetIfAbsentPutWithSupplier implements LongFunction0, Serializable
{
    /**
     * One shared object suffices, as there is no data that could vary between uses.
     */
    public static final UnmodifiableDoubleLongMapGetIfAbsentPutWithSupplier INSTANCE =
            new UnmodifiableDoubleLongMapGetIfAbsentPutWithSupplier();

    private UnmodifiableDoubleLongMapGetIfAbsentPutWithSupplier()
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
        // The result is exactly what the map helper yields; this class wraps it with no added
        // logic.
        return UnmodifiableDoubleLongMap._lambda$getIfAbsentPutWith$83d70178$1();
    }
}
