/*
 * Produces a long through the static UnmodifiableCharLongMap method named for getIfAbsentPutWith;
 * the class has no state and exposes one shared instance.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableCharLongMapIfAbsentPutWithSupplier implements LongFunction0, Serializable
{
    /**
     * The shared object; with no fields, reusing it is harmless.
     */
    public static final UnmodifiableCharLongMapIfAbsentPutWithSupplier INSTANCE = new UnmodifiableCharLongMapIfAbsentPutWithSupplier();

    /**
     * Private, so callers use INSTANCE rather than creating copies.
     */
    private UnmodifiableCharLongMapIfAbsentPutWithSupplier()
    {
    }

    /**
     * Hands this instance to the static helper on LongFunction0$_CC instead of computing anything
     * here.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableCharLongMap._lambda$getIfAbsentPutWith$4a49afb7$1();
    }
}
